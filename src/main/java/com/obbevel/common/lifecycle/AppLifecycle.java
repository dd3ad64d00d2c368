package com.obbevel.common.lifecycle;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Keeps the time of the player's last move in the running activity.
 */
public final class AppLifecycle {
	private static final AppLifecycle instance = new AppLifecycle();

	private Activity activity;
	private long lastMove;

	public static AppLifecycle getInstance() {
		return instance;
	}

	public final void init(Activity activity) {
		this.activity = activity;
		// Every init restarts the timer.
		reset();
	}

	public final void reset() {
		// The uptime clock does not count deep sleep.
		lastMove = SystemClock.uptimeMillis();
	}
}
