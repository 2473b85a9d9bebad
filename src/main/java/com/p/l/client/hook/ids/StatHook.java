/*
 * Replaces st_uid in a stat result with HookMethodHandler.getUid() when it equals the virtual uid.
 * The field is resolved once, in a static initializer, on the return type of the mirrored
 * stat(String) method; if that lookup fails, class initialization throws IllegalStateException.
 */
package com.p.l.client.hook.ids;

import com.p.l.client.core.ClientContext;
import com.p.l.client.hook.base.HookMethodHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mirror.platform.libcore.io.OsMirror;

class StatHook extends HookMethodHandler {

	private static Field stUidField;

	static {
		try {
			Method method = OsMirror.TYPE.getMethod("stat", String.class);
			stUidField = method.getReturnType().getDeclaredField("st_uid");
			stUidField.setAccessible(true);
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object afterCall(Object who, Method method, Object[] args, Object result) throws Throwable {
		int uid = (int) stUidField.get(result);
		if (uid == ClientContext.get().getVirtualUid()) {
			stUidField.set(result, HookMethodHandler.getUid());
		}
		return result;
	}

	@Override
	public String getName() {
		return "stat";
	}
}
