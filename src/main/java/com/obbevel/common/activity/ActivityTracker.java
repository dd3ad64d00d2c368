package com.obbevel.common.activity;

import android.app.Activity;
import android.content.Context;

import com.obbevel.common.ScreenContext;

/**
 * Knows the activity on screen, which the dialogs are built on, and the game it belongs to.
 */
public final class ActivityTracker {
	/**
	 * Created eagerly; track replaces the activity and the game name together.
	 */
	private static final ActivityTracker instance = new ActivityTracker();

	private Activity activity;
	private String gameName;

	public static void track(Activity activity, String gameName) {
		instance.activity = activity;
		instance.gameName = gameName;
	}

	public static ActivityTracker getInstance() {
		return instance;
	}

	public final ScreenContext getScreen() {
		// Null before the first track call; the cast fails if the activity does not implement
		// ScreenContext.
		return (ScreenContext) activity;
	}

	public final Context getAppContext() {
		// Throws before the first track call, as there is no activity yet.
		return activity.getApplicationContext();
	}

	public final String getGameName() {
		return gameName;
	}

	/**
	 * The link a shared level's code is appended to.
	 */
	public final String getAppLink() {
		// Ends in a slash, so an appended code becomes the last path segment.
		return "http://games.example/" + gameName + "/x/";
	}
}
