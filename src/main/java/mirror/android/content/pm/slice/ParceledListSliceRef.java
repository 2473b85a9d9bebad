package mirror.android.content.pm.slice;

import mirror.base.RefClass;
import mirror.base.RefConstructor;
import mirror.base.RefMethod;

/** android.content.pm.ParceledListSlice as older platforms built it: empty, then appended to. */
public class ParceledListSliceRef {
	public static Class<?> TYPE = RefClass.load(ParceledListSliceRef.class, "android.content.pm.ParceledListSlice");
	public static RefConstructor<Object> ctor;
	public static RefMethod<Boolean> append;
	public static RefMethod<Void> setLastSlice;
}
