// Stand-in for the game's analytics event categorys: analytics are not rebuilt, so these are plain names.
package com.obbevel.common.tracking;

/** Analytics event category names. */
public final class EventCategory {
	public static final String FEATURE = "Feature";

	private EventCategory() {
	}
}
