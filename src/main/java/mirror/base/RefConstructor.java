/*
 * Wraps one hidden constructor of a real class, which RefClass finds when it fills a mirror field,
 * and builds instances through it, turning reflection failures into unchecked exceptions.
 */
package mirror.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * A hidden constructor: the one with the field's @MethodParams types, or the one taking nothing.
 */
public class RefConstructor<T> {
	private final Constructor<?> ctor;

	RefConstructor(Class<?> realClass, Field mirrorField) throws NoSuchMethodException {
		MethodParams params = mirrorField.getAnnotation(MethodParams.class);
		// Without @MethodParams the no-argument constructor is required; when no constructor
		// matches, this throws and RefClass leaves the field null.
		ctor = realClass.getDeclaredConstructor(params != null ? params.value() : new Class<?>[0]);
		ctor.setAccessible(true);
	}

	@SuppressWarnings("unchecked")
	public T newInstance(Object... args) {
		try {
			return (T) ctor.newInstance(args);
		} catch (InvocationTargetException e) {
			// RefMethod.unchecked rethrows an Error, returns a RuntimeException as is and wraps a
			// checked cause.
			throw RefMethod.unchecked(e.getCause());
		} catch (InstantiationException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
