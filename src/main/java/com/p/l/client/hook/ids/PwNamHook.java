/*
 * Rewrites the pw_uid field of a getpwnam result object by reflection, replacing it with the
 * configured fake uid only when it equals the virtual uid; null results and other uids pass
 * through unchanged.
 */
package com.p.l.client.hook.ids;

import com.p.l.common.utils.Reflector;
import com.p.l.client.ClientConfig;
import com.p.l.client.core.ClientContext;
import com.p.l.client.hook.base.HookMethodHandler;

import java.lang.reflect.Method;

class PwNamHook extends HookMethodHandler {

	@Override
	public Object afterCall(Object who, Method method, Object[] args, Object result) throws Throwable {
		if (result != null) {
			Reflector wrapper = Reflector.on(result);
			int uid = (int) wrapper.getField("pw_uid");
			if (uid == ClientContext.get().getVirtualUid()) {
				wrapper.setField("pw_uid", ClientConfig.getInstance().getFakePwUid());
			}
		}
		return result;
	}

	@Override
	public String getName() {
		return "getpwnam";
	}
}
