package mirror.base;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A hidden method, found by the field's name: the one with the @MethodParams types, or else the
 * first declared one of that name.
 */
public class RefMethod<T> {
	private final Method method;

	RefMethod(Class<?> realClass, Field mirrorField) throws NoSuchMethodException {
		String name = mirrorField.getName();
		MethodParams params = mirrorField.getAnnotation(MethodParams.class);
		Method found = null;
		for (Class<?> c = realClass; c != null && found == null; c = c.getSuperclass()) {
			if (params != null) {
				try {
					found = c.getDeclaredMethod(name, params.value());
				} catch (NoSuchMethodException e) {
					// look in the superclass
				}
			} else {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name)) {
						found = m;
						break;
					}
				}
			}
		}
		if (found == null) {
			throw new NoSuchMethodException(name);
		}
		method = found;
		method.setAccessible(true);
	}

	/** Calls the method on receiver (null for a static one); what it throws is rethrown unchecked. */
	@SuppressWarnings("unchecked")
	public T call(Object receiver, Object... args) {
		try {
			return (T) method.invoke(receiver, args);
		} catch (InvocationTargetException e) {
			throw unchecked(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static RuntimeException unchecked(Throwable t) {
		if (t instanceof RuntimeException) {
			return (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		return new RuntimeException(t);
	}
}
