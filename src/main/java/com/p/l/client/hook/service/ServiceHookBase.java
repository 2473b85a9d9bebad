package com.p.l.client.hook.service;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ServiceManager;

import com.p.l.client.hook.handler.MethodHook;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands a proxy of a system service's interface in front of the service. Each call goes through
 * the hook registered under the method's name, or straight to the service.
 */
public abstract class ServiceHookBase implements InvocationHandler {

	protected final Map<String, MethodHook> hooks = new HashMap<String, MethodHook>();

	private final Context context;
	private final IInterface orig;
	private final String serviceName;
	private final IInterface proxy;

	public ServiceHookBase(Context context, IInterface orig, String serviceName) {
		this.context = context;
		this.orig = orig;
		this.serviceName = serviceName;
		registerMethods();
		List<Class<?>> interfaces = new ArrayList<Class<?>>();
		for (Class<?> c = orig.getClass(); c != null; c = c.getSuperclass()) {
			Collections.addAll(interfaces, c.getInterfaces());
		}
		proxy = (IInterface) Proxy.newProxyInstance(orig.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), this);
	}

	/** Fills hooks, keyed by method name. */
	protected abstract void registerMethods();

	/** False lets every call pass to the service unhooked. */
	protected abstract boolean shouldHook();

	@Override
	public Object invoke(Object p, Method method, Object[] args) throws Throwable {
		MethodHook hook = shouldHook() ? hooks.get(method.getName()) : null;
		if (hook != null) {
			return hook.call(orig, method, args, context);
		}
		try {
			return method.invoke(orig, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Puts the proxy in front of the service for this process: the service cache then holds a
	 * binder answering with the proxy, and the context's manager of the service calls the proxy.
	 */
	protected void hookService() throws ReflectiveOperationException {
		final IBinder binder = orig.asBinder();
		IBinder hooked = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[]{IBinder.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object p, Method method, Object[] args) throws Throwable {
				if ("queryLocalInterface".equals(method.getName())) {
					return proxy;
				}
				try {
					return method.invoke(binder, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
		Field cacheField = ServiceManager.class.getDeclaredField("sCache");
		cacheField.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, IBinder> cache = (Map<String, IBinder>) cacheField.get(null);
		cache.put(serviceName, hooked);

		Object manager = context.getSystemService(serviceName);
		for (Class<?> c = manager != null ? manager.getClass() : null; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && field.getType().isInstance(proxy)) {
					field.setAccessible(true);
					if (field.get(manager) == orig) {
						field.set(manager, proxy);
					}
				}
			}
		}
	}
}
