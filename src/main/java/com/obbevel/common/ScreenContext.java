package com.obbevel.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The screen the dialogs are built on.
 */
public interface ScreenContext {
	/**
	 * ActivityTracker casts the tracked activity to this, so every tracked activity must implement
	 * it.
	 */
	Context getContext();

	Typeface getTypeface();
}
