package ref.android.framework.misc;

import mirror.base.RefClass;

/** java.util.Optional, which older platforms lack. */
public class OptionalTypeRef {
	public static Class<?> TYPE = RefClass.load(OptionalTypeRef.class, "java.util.Optional");
}
