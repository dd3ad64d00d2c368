/*
 * Returns the level to play and checks by backtracking whether a level's shapes exactly cover its
 * LEVEL_0 cells. isSolvable turns the grid into a 1/0 free-cell matrix. canSolve places the last
 * remaining shape at each origin on a copy of that matrix, then recurses with the shape removed.
 * It succeeds when shapes and free cells run out together.
 */
package com.obbevel.wood.box.codec;

import com.obbevel.common.geometry.Point;
import com.obbevel.common.ui.BallType;
import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.progress.Progress;

import java.util.ArrayList;
import java.util.Vector;

public final class LevelSolver {
    private static Level cachedLevel = null;

    public static Level getLevel() {
		Level level;
        // The cached level is used only from index 3 on; earlier indexes, or an empty cache, build
        // a new level through LevelFactory.
        if (cachedLevel != null && Progress.getInstance().getLevelIndex() >= 3) {
            synchronized (cachedLevel) {
				level = cachedLevel;
			}
        }
		else {
        	level = LevelFactory.createLevel();
		}
        return level;
    }
    
	//
	// Find a matching solution
	//
	protected static boolean isSolvable(Level level) {
		ArrayList remainingShapes = level.shapes;
		ArrayList grid = level.grid;
		Integer[][] freespace = new Integer[level.grid.size()][level.getColumns()];
		for (int j = 0; j < level.grid.size(); j++) {
			ArrayList row = (ArrayList) grid.get(j);
			int col = 0;
			while (col < level.getColumns()) {
				// Only LEVEL_0 counts as free; LEVEL_1..LEVEL_4 and SHADOW become 0.
				freespace[j][col] = (row.get(col) == BallType.LEVEL_0) ? 1 : 0;
				col++;
			}
		}
		Vector pieces = new Vector();
		pieces.addAll(remainingShapes);
		return canSolve(pieces, freespace);
	}

	//
	// Find a matching solution
	//
	private static boolean canSolve(Vector remainingPieces,
			Integer[][] freespace) {
		boolean outOfSpace = true;

		// check whether any free cell is left
		for (int i = 0; i < freespace.length; i++) {
			for (int j = 0; j < freespace[i].length; j++) {
				if (freespace[i][j] == 1) {
					outOfSpace = false;
					break;
				}
			}
			if (!outOfSpace)
				break;
		}

		// all pieces placed and every free cell covered
		if (remainingPieces.size() == 0 && outOfSpace) {
			return true;
		}

		// free cells left but no pieces
		if (remainingPieces.size() == 0) {
			return false;
		}
		else {
			// Each recursion depth handles one shape, taken from the end of the list, so the depth
			// equals the shape count.
			Figure piece = (Figure) remainingPieces.lastElement();
			for (int i = 0; i < freespace.length; i++) {
				for (int j = 0; j < freespace[0].length; j++) {
					// A fresh copy for each origin keeps failed tries from marking the caller's
					// matrix; for example, a shape with points (0,0) and (0,1) on a 1x2 free
					// matrix fits at (0, 0), leaves no free cell, and the empty-list call returns
					// true.
					Integer[][] result = new Integer[freespace.length][freespace[0].length];

					// Manual copy for result
					for (int i2 = 0; i2 < result.length; i2++) {
						for (int j2 = 0; j2 < result[0].length; j2++) {
							result[i2][j2] = freespace[i2][j2];
						}
					}
					for (Object pointObject : piece.getPointList()) {
						Point point = (Point) pointObject;
						// Any cell outside the matrix or not free rejects this origin.
						if (point.getX() + i < result.length
								&& point.getY() + j < result[0].length) {
							if (result[point.getX() + i][point.getY() + j] == 1) {
								result[point.getX() + i][point.getY() + j] = 0;
							}
							else {
								result = null;
								break;
							}
						}
						else {
							result = null;
							break;
						}
					}
					if (result != null) {
						Vector newPieces = new Vector();
						newPieces.addAll(remainingPieces);
						newPieces.remove(piece); // remove the piece
						// recursion
						if (canSolve(newPieces, result)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

}
