package com.p.l.os;

import java.io.File;

public class StorageUtils {

	/**
	 * The obb folder of a package under a storage root, for example root/Android/obb/com.x.
	 */
	public static File getObbDir(File root, String packageName) {
		return new File(root, "Android/obb/" + packageName);
	}
}
