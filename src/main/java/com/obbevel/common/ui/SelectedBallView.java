package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.TouchHelper;

/**
 * A cell covered by a placed figure.
 */
public final class SelectedBallView extends CellView {

	public SelectedBallView(Context context, TouchHelper touchHelper, int row, int column) {
		// With no type, init() sets no tile for this cell.
		super(context, touchHelper, row, column, null);
	}
}
