/*
 * Resolves ParceledListSlice with RefClass and finds its List constructor, so a whole list is
 * wrapped in one call; ctor stays null where that constructor is missing.
 */
package mirror.android.content.pm.slice;

import android.os.Parcelable;

import java.util.List;

import mirror.base.MethodParams;
import mirror.base.RefClass;
import mirror.base.RefConstructor;

/** android.content.pm.ParceledListSlice built from a whole list. */
public class ParceledListSliceCompatRef {
	public static Class<?> TYPE = RefClass.load(ParceledListSliceCompatRef.class, "android.content.pm.ParceledListSlice");
	@MethodParams({List.class})
	public static RefConstructor<Parcelable> ctor;
}
