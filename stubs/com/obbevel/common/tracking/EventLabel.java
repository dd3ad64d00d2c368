// Stand-in for the game's analytics event labels: analytics are not rebuilt, so these are plain names.
package com.obbevel.common.tracking;

/** Analytics event label names. */
public final class EventLabel {
	public static final String ACCEPT = "Accept";

	private EventLabel() {
	}
}
