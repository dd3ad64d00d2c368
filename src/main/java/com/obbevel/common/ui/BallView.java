package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.TouchHelper;

/**
 * A free, playable cell, or a cell of a figure in the tray.
 */
public final class BallView extends CellView {

	/**
	 * The type chooses the tile that init() draws.
	 */
	public BallView(Context context, TouchHelper touchHelper, int row, int column, BallType type, byte flags) {
		super(context, touchHelper, row, column, type);
	}
}
