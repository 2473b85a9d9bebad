package com.p.l.client.intent;

/**
 * Maps an action to the one a clone's receivers are registered under.
 */
public class ActionRedirector {
	private static final String PREFIX = "_PB_";

	/**
	 * Returns the action with the clone prefix, the action itself if it already has it, or null for
	 * no action.
	 */
	public static String getRedirectAction(String action) {
		if (action == null || action.startsWith(PREFIX)) {
			return action;
		}
		return PREFIX + action;
	}
}
