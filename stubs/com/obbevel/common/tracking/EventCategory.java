// Stand-in for the game's analytics event categories: plain names, as events are only logged.
package com.obbevel.common.tracking;

/** Analytics event category names. */
public final class EventCategory {
	public static final String FEATURE = "Feature";

	private EventCategory() {
	}
}
