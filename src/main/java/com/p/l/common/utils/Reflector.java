package com.p.l.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads and writes hidden fields and calls hidden methods of one object. Failures are thrown as
 * RuntimeException.
 */
public class Reflector {
	private final Object object;

	private Reflector(Object object) {
		this.object = object;
	}

	public static Reflector on(Object object) {
		return new Reflector(object);
	}

	public Object get() {
		return object;
	}

	public Object getField(String name) {
		try {
			return findField(name).get(object);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setField(String name, Object value) {
		try {
			findField(name).set(object, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Calls the first method of that name taking that many arguments, and wraps its result.
	 */
	public Reflector call(String name, Object... args) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					try {
						method.setAccessible(true);
						return on(method.invoke(object, args));
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		throw new RuntimeException(new NoSuchMethodException(name));
	}

	private Field findField(String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new RuntimeException(new NoSuchFieldException(name));
	}
}
