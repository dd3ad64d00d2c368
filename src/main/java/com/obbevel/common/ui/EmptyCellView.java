package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.TouchHelper;

/**
 * A spot of the grid that is not part of the board.
 */
public final class EmptyCellView extends CellView {

	public EmptyCellView(Context context, TouchHelper touchHelper, int row, int column) {
		// With no type, init() draws no tile for this cell.
		super(context, touchHelper, row, column, null);
	}
}
