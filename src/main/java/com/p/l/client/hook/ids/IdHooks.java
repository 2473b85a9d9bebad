package com.p.l.client.hook.ids;

import com.p.l.client.hook.base.HookMethodHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import mirror.platform.libcore.io.OsMirror;

/**
 * Stands a proxy of libcore.io.Os in front of the one in use. Each call goes to the real Os, and
 * its result then through the active id hook of the method's name, if there is one.
 */
public final class IdHooks implements InvocationHandler {

	private final Object os;
	private final Map<String, HookMethodHandler> hooks = new HashMap<String, HookMethodHandler>();

	private IdHooks(Object os) {
		this.os = os;
		HookMethodHandler[] all = {new GetUidHook(), new StatHook(), new LstatHook(), new PwNamHook(), new SockoptUcredHook()};
		for (HookMethodHandler hook : all) {
			hooks.put(hook.getName(), hook);
		}
	}

	/** Installs the hooks once per process; later calls change nothing. */
	public static synchronized void install() {
		Object os = OsMirror.Libcore.os.get(null);
		if (Proxy.isProxyClass(os.getClass()) && Proxy.getInvocationHandler(os) instanceof IdHooks) {
			return;
		}
		OsMirror.Libcore.os.set(null, Proxy.newProxyInstance(OsMirror.TYPE.getClassLoader(), new Class<?>[]{OsMirror.TYPE}, new IdHooks(os)));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result;
		try {
			result = method.invoke(os, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		HookMethodHandler hook = hooks.get(method.getName());
		if (hook != null && hook.isActive()) {
			return hook.afterCall(os, method, args, result);
		}
		return result;
	}
}
