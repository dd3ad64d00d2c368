// Stand-in for the game's analytics helper: it only logs through Tracker.
package com.obbevel.common.tracking;

import com.obbevel.common.storage.SessionStore;

/** Stand-in helper that logs the session start and help views through Tracker. */
public final class TrackingHelper {
	private TrackingHelper() {
	}

	/** Logs that a session started. */
	public static void start(SessionStore store) {
		Tracker.getInstance().trackEvent("Session", "Start", null, 1L);
	}

	/** Logs that help was shown. */
	public static void trackHelp(SessionStore store) {
		Tracker.getInstance().trackEvent("Feature", "Help", null, 1L);
	}
}
