/*
 * Pairs a figure with its grid origin; buildGrid edits that origin in place.
 */
package com.obbevel.wood.box.codec;

import com.obbevel.wood.box.figure.Figure;

public final class PlacedPiece {
	Figure piece;
	Position origin;
	
	public PlacedPiece(Figure piece, Position origin) {
		this.piece = piece;
		this.origin = origin;
		
	}

}
