package com.obbevel.common.toast;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the toast's own touches from reaching it.
 */
final class TouchBlocker implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, so the view's own touch handling never runs.
		return true;
	}
}
