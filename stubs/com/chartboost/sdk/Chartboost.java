// Stand-in for the Chartboost ad SDK, which no registry serves: starting it only logs.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Chartboost entry point; it starts nothing. */
public final class Chartboost {
	private static final String TAG = "Chartboost";

	private Chartboost() {
	}

	/** Logs that the ad SDK would start for the given app. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "ad SDK would start for app " + appId);
	}
}
