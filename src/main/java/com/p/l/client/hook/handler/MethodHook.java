package com.p.l.client.hook.handler;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A hook on one service method. beforeCall may change the arguments, or answer the call itself by
 * setting a result and returning true, so the service is not called.
 */
public class MethodHook {

	/** One hook serves every thread, so each call's result is kept per thread. */
	private final ThreadLocal<Object> result = new ThreadLocal<Object>();

	/** Passes the call to the service unchanged. */
	public static MethodHook defaultHook() {
		return new MethodHook();
	}

	protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
		return false;
	}

	protected void setResult(Object value) {
		result.set(value);
	}

	/** Answers a call of method on the service orig; context is the host's. */
	public Object call(Object orig, Method method, Object[] args, Context context) throws Throwable {
		if (beforeCall(orig, method, args, context)) {
			Object value = result.get();
			result.remove();
			return value;
		}
		try {
			return method.invoke(orig, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Puts the host package name in the argument at index, -1 being the last one.
	 */
	public static class MethodHookWithArg extends MethodHook {
		private final int index;

		public MethodHookWithArg(int index) {
			this.index = index;
		}

		@Override
		protected boolean beforeCall(Object receiver, Method method, Object[] args, Context context) {
			if (args != null) {
				int i = index < 0 ? args.length - 1 : index;
				if (i >= 0 && i < args.length) {
					args[i] = context.getPackageName();
				}
			}
			return false;
		}
	}
}
