// Stand-in for the game's analytics event labels: plain names, as events are only logged.
package com.obbevel.common.tracking;

/** Analytics event label names. */
public final class EventLabel {
	public static final String ACCEPT = "Accept";

	private EventLabel() {
	}
}
