package mirror.base;

import java.lang.reflect.Field;

/**
 * A hidden field, static or of an instance. Primitive fields read and write their boxed value.
 */
public class RefObject<T> {
	private final Field field;

	RefObject(Class<?> realClass, Field mirrorField) throws NoSuchFieldException {
		field = findField(realClass, mirrorField.getName());
		field.setAccessible(true);
	}

	private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The value in obj (null for a static field). */
	@SuppressWarnings("unchecked")
	public T get(Object obj) {
		try {
			return (T) field.get(obj);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void set(Object obj, T value) {
		try {
			field.set(obj, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
