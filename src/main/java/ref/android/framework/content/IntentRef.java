/*
 * Gives reflective read and write access to an Intent's private extras Bundle.
 */
package ref.android.framework.content;

import android.os.Bundle;

import mirror.base.RefClass;
import mirror.base.RefObject;

public class IntentRef {
	public static Class<?> TYPE = RefClass.load(IntentRef.class, "android.content.Intent");
	public static RefObject<Bundle> mExtras;
}
