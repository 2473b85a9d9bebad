// Stand-in for the ad SDK's start-up entry.
package b.d.a.a;

import com.garralia.chromer.ads.AdInitializer;
import com.ok.ad.sdk.AdManager;

public class a_2 {

    public static void b(AdInitializer initializer) {
        AdManager.getInstance().start();
    }
}
