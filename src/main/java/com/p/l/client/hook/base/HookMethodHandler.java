package com.p.l.client.hook.base;

import android.os.Process;

import java.lang.reflect.Method;

/**
 * A hook on one method, by name, that may rewrite the method's result after the call.
 */
public abstract class HookMethodHandler {

	/** The name of the hooked method. */
	public abstract String getName();

	/** An inactive hook is left out: the call's result passes unchanged. */
	public boolean isActive() {
		return true;
	}

	/** Receives the call's result and returns the one the caller gets. */
	public abstract Object afterCall(Object who, Method method, Object[] args, Object result) throws Throwable;

	/** The uid this process really runs under. */
	public static int getUid() {
		return Process.myUid();
	}
}
