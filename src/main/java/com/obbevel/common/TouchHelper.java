package com.obbevel.common;

import android.app.Activity;

import com.obbevel.common.ui.BoardView;

/**
 * Guards the board against new drags: it is busy while enabled, from a drop until play goes on.
 */
public final class TouchHelper {
	private final Activity activity;
	private BoardView board;
	/**
	 * Starts false, so the board is free until setEnabled(true).
	 */
	private boolean enabled = false;

	public TouchHelper(Activity activity, byte mode) {
		this.activity = activity;
	}

	public final void setBoard(BoardView board) {
		this.board = board;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Busy is just the enabled flag; the board field plays no part in it.
	 */
	public final boolean isBusy() {
		return enabled;
	}
}
