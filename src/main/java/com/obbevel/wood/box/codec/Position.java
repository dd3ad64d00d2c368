package com.obbevel.wood.box.codec;

/**
 * A grid position; buildGrid swaps and shifts the fields in place.
 */
public final class Position {
	/**
	 * Both fields are mutable, so callers change them in place.
	 */
	public int row;
	public int col;

	public Position(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
