package mirror.base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a mirror class: each static Ref field resolves the member of the real class that has the
 * field's name, and stays null where the real class lacks it.
 */
public final class RefClass {

	private RefClass() {
	}

	/** Returns the real class, or null where the platform lacks it. */
	public static Class<?> load(Class<?> mirrorClass, String className) {
		try {
			return load(mirrorClass, Class.forName(className));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static Class<?> load(Class<?> mirrorClass, Class<?> realClass) {
		for (Field field : mirrorClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object ref;
				if (field.getType() == RefObject.class) {
					ref = new RefObject<>(realClass, field);
				} else if (field.getType() == RefMethod.class) {
					ref = new RefMethod<>(realClass, field);
				} else if (field.getType() == RefConstructor.class) {
					ref = new RefConstructor<>(realClass, field);
				} else {
					continue;
				}
				field.set(null, ref);
			} catch (Exception e) {
				// the platform lacks this member: the field stays null
			}
		}
		return realClass;
	}
}
