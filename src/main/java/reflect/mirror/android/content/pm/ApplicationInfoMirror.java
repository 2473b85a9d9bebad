/*
 * Gives reflective read and write access to ApplicationInfo's hidden primaryCpuAbi field.
 */
package reflect.mirror.android.content.pm;

import mirror.base.RefClass;
import mirror.base.RefObject;

public class ApplicationInfoMirror {
	public static Class<?> TYPE = RefClass.load(ApplicationInfoMirror.class, "android.content.pm.ApplicationInfo");
	public static RefObject<String> primaryCpuAbi;
}
