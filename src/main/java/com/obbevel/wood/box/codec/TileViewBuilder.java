/*
 * Fills a BoardView with one freshly created cell view per grid position of a level. SHADOW and
 * EMPTY cells become EmptyCellView, and any other ball type becomes a BallView. Each view is
 * scaled to 0 and initialised before it is placed at its row and column.
 */
package com.obbevel.wood.box.codec;

import android.content.Context;

import com.obbevel.common.TouchHelper;
import com.obbevel.common.ui.BoardView;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.CellView;
import com.obbevel.common.ui.EmptyCellView;
import com.obbevel.common.ui.BallView;

import java.util.ArrayList;

public final class TileViewBuilder {

	public static void fillViews(final Context context, final TouchHelper touchHelper, final BoardView board,
			final Level level) {
		final ArrayList grid = level.grid;
		for (int i = 0; i < level.grid.size(); ++i) {
			final ArrayList row = (ArrayList) grid.get(i);
			// Width comes from level.getColumns(), so every row must hold at least that many
			// entries or row.get throws.
			for (int j = 0; j < level.getColumns(); ++j) {
				CellView cellView = null;
				final BallType cellType = (BallType) row.get(j);
				switch (cellType) {
				// The default branch covers every ball type other than SHADOW and EMPTY.
				default: {
					// alternate tiles use the checkerboard variant
					if ((j + i) % 2 != 0) {
						// When row plus column is odd the cell's own type is ignored; for example,
						// (0,1) gives BALL_0_ALTER, while (1,1) keeps cellType.
						cellView = new BallView(context, touchHelper, i, j,
								BallType.BALL_0_ALTER, (byte) 0);
						break;
					}
					cellView = new BallView(context, touchHelper, i, j, cellType, (byte) 0);
					break;
				}
				case SHADOW:
				case EMPTY:
					cellView = new EmptyCellView(context, touchHelper, i, j);
					break;
				}
				// Scale and init are applied before setCell, so the board only ever receives a
				// view that is already set up.
				cellView.setScale(0.0);
				cellView.init();
				board.setCell(i, j, cellView);
			}
		}
	}
}
