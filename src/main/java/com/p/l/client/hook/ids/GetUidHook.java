/*
 * Passes the integer result of the hooked getuid call through NativeEngine.onGetUid and returns
 * that value, while reporting itself as inactive.
 */
package com.p.l.client.hook.ids;

import com.p.l.client.NativeEngine;
import com.p.l.client.hook.base.HookMethodHandler;

import java.lang.reflect.Method;

class GetUidHook extends HookMethodHandler {
	GetUidHook() {
	}

	@Override
	public Object afterCall(Object who, Method method, Object[] args, Object result) throws Throwable {
		return NativeEngine.onGetUid((int) result);
	}

	@Override
	public String getName() {
		return "getuid";
	}

	@Override
	public boolean isActive() {
		return false;
	}
}
