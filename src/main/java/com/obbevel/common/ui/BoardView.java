package com.obbevel.common.ui;

/**
 * The board's grid of cell views, by row and column.
 */
public final class BoardView {
	private final CellView[][] cells;

	public BoardView(int rows, int columns) {
		cells = new CellView[rows][columns];
	}

	public final int getRows() {
		return cells.length;
	}

	public final int getColumns() {
		// Needs at least one row; with zero rows this throws.
		return cells[0].length;
	}

	public final CellView getCell(int row, int column) {
		return cells[row][column];
	}

	public final void setCell(int row, int column, CellView cell) {
		cells[row][column] = cell;
	}

	/**
	 * True on a free, playable cell: one that a figure may still cover.
	 */
	public final boolean isFilled(int row, int column) {
		// Only a BallView counts, so a SelectedBallView or EmptyCellView cell is never free.
		return cells[row][column] instanceof BallView;
	}
}
