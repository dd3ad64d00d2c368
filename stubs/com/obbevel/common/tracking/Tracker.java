// Stand-in for the game's analytics tracker: events are only logged.
package com.obbevel.common.tracking;

import android.util.Log;

/** Stand-in tracker that logs each event. */
public final class Tracker {
	private static final String TAG = "Tracker";
	private static final Tracker INSTANCE = new Tracker();

	private Tracker() {
	}

	/** The single tracker. */
	public static Tracker getInstance() {
		return INSTANCE;
	}

	/** Logs the event. */
	public void trackEvent(String category, String action, String label, long value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + " = " + value);
	}
}
