/*
 * Resolves LocationRequest with its work-source, app-ops-hiding and provider fields and
 * getProvider; each member the platform lacks stays null, so callers check before use.
 */
package mirror.platform.framework.location;

import mirror.base.RefClass;
import mirror.base.RefMethod;
import mirror.base.RefObject;

public class LocationRequestMirror {
	public static Class<?> TYPE = RefClass.load(LocationRequestMirror.class, "android.location.LocationRequest");
	public static RefObject<Object> mWorkSource;
	public static RefObject<Boolean> mHideFromAppOps;
	public static RefObject<String> mProvider;
	public static RefMethod<String> getProvider;
}
