// Stand-in for the game's analytics event actions: analytics are not rebuilt, so these are plain names.
package com.obbevel.common.tracking;

/** Analytics event action names. */
public final class EventAction {
	public static final String REFER = "Refer";

	private EventAction() {
	}
}
