/*
 * Resolves GeocoderParams and its package-name and uid fields; where the class is absent, TYPE is
 * null and both fields stay null.
 */
package mirror.platform.framework.location;

import mirror.base.RefClass;
import mirror.base.RefObject;

/** android.location.GeocoderParams, which Android 15 no longer has. */
public class GeocoderParamsMirror {
	public static Class<?> TYPE = RefClass.load(GeocoderParamsMirror.class, "android.location.GeocoderParams");
	public static RefObject<String> mPackageName;
	public static RefObject<Integer> mUid;
}
