/*
 * Reuses StatHook's st_uid rewrite unchanged, registering it under the lstat name.
 */
package com.p.l.client.hook.ids;

class LstatHook extends StatHook {
	@Override
	public String getName() {
		return "lstat";
	}
}
