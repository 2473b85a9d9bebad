/*
 * Handles getsockoptUcred results: when the returned credential object's uid field equals the
 * virtual uid, it is overwritten with HookMethodHandler.getUid(); null results and other uids are
 * returned untouched.
 */
package com.p.l.client.hook.ids;

import com.p.l.common.utils.Reflector;
import com.p.l.client.core.ClientContext;
import com.p.l.client.hook.base.HookMethodHandler;

import java.lang.reflect.Method;

class SockoptUcredHook extends HookMethodHandler {

	@Override
	public Object afterCall(Object who, Method method, Object[] args, Object result) throws Throwable {
		if (result != null) {
			Reflector wrapper = Reflector.on(result);
			int uid = (int) wrapper.getField("uid");
			if (uid == ClientContext.get().getVirtualUid()) {
				wrapper.setField("uid", HookMethodHandler.getUid());
			}
		}
		return result;
	}

	@Override
	public String getName() {
		return "getsockoptUcred";
	}
}
