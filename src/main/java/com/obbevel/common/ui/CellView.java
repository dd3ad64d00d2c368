package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.TouchHelper;

/**
 * One cell of the board or of a figure: its tile is the background, a ball may be drawn on top.
 */
public abstract class CellView extends ImageView {
	private final int row;
	private final int column;
	private final BallType type;
	private double scale = 0.0;

	CellView(Context context, TouchHelper touchHelper, int row, int column, BallType type) {
		super(context);
		this.row = row;
		this.column = column;
		this.type = type;
		setScaleType(ScaleType.FIT_XY);
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return column;
	}

	/**
	 * The share of the cell left free around the ball: 0.0 draws it over the whole cell.
	 */
	public final void setScale(double scale) {
		this.scale = scale;
		// The inset itself is set in onSizeChanged, not here.
		requestLayout();
	}

	/**
	 * Draws the cell's own type as its tile.
	 */
	public final void init() {
		// Empty and selected cells pass a null type and get no tile.
		if (type != null) {
			// The context must be an ObbevelActivity, or the cast throws.
			setBackgroundDrawable(((ObbevelActivity) getContext()).getBallDrawable(type));
		}
	}

	public final void setDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	public final Drawable getBallImage() {
		return getDrawable();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The inset on each side is half the scaled short side: scale 0.2 on a 100x80 cell gives
		// 0.2*80/2 = 8px.
		int inset = (int) (scale * Math.min(w, h) / 2);
		setPadding(inset, inset, inset, inset);
	}
}
