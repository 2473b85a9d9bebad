package mirror.platform.libcore.io;

import mirror.base.RefClass;
import mirror.base.RefObject;

/** libcore.io.Os, the interface behind android.system.Os. */
public class OsMirror {
	public static Class<?> TYPE = RefClass.load(OsMirror.class, "libcore.io.Os");

	/** libcore.io.Libcore, which holds the Os in use. */
	public static class Libcore {
		public static Class<?> TYPE = RefClass.load(Libcore.class, "libcore.io.Libcore");
		public static RefObject<Object> os;
	}
}
