// Stand-in for the game's analytics event actions: plain names, as events are only logged.
package com.obbevel.common.tracking;

/** Analytics event action names. */
public final class EventAction {
	public static final String REFER = "Refer";

	private EventAction() {
	}
}
