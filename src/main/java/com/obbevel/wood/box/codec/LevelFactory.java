/*
 * Builds levels: level indexes 0 and 1 get fixed 3x3 puzzles, and later ones are generated on a
 * square count grid. The first piece is stamped in the middle, then each other piece goes to a
 * free spot touching the most filled cells. placePieces empties the piece list as it goes, which
 * is how callers detect success. buildGrid turns the counts into BallType rows and moves the
 * placements to match the trimmed grid, and any exception makes createLevel start over.
 */
package com.obbevel.wood.box.codec;

import com.obbevel.common.geometry.Point;
import com.obbevel.common.ui.BallType;
import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.figure.GeneratedFigure;
import com.obbevel.wood.box.progress.Progress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public final class LevelFactory {
	/**
	 * There are eight kinds, and each level gives its pieces distinct kinds by removing picks from
	 * a copy, so at most eight pieces can be coloured.
	 */
	public static Set ballKinds = new HashSet();

	static {
		ballKinds.add(BallType.BALL_1);
		ballKinds.add(BallType.BALL_2);
		ballKinds.add(BallType.BALL_3);
		ballKinds.add(BallType.BALL_4);
		ballKinds.add(BallType.BALL_5);
		ballKinds.add(BallType.BONUS_0);
		ballKinds.add(BallType.BONUS_1);
		ballKinds.add(BallType.BONUS_2);
	}

	//
	// Build the level for the current index; the first two levels are fixed
	//
	public static Level createLevel() {
		// An exception from any step is caught below and the whole build repeats, with no retry
		// limit.
		while (true) {
			try {
				Level level;
				if (Progress.getInstance().getLevelIndex() == 0) {
					ArrayList grid = new ArrayList();
					ArrayList row1 = new ArrayList();
					row1.add(BallType.LEVEL_0);
					row1.add(BallType.LEVEL_0);
					row1.add(BallType.LEVEL_0);
					ArrayList row2 = new ArrayList();
					row2.add(BallType.LEVEL_0);
					row2.add(BallType.SHADOW);
					row2.add(BallType.LEVEL_0);
					grid.add(row1);
					grid.add(row2);
					// The clone gives the third row its own list with the first row's contents, so
					// the grid is a ring of eight cells around one SHADOW cell.
					ArrayList row3 = (ArrayList) row1.clone();
					grid.add(row3);
					ArrayList shapes = new ArrayList();
					GeneratedFigure piece1 = new GeneratedFigure();
					Vector points = new Vector();
					points.add(new Point(0, 0));
					points.add(new Point(0, 1));
					points.add(new Point(1, 1));
					points.add(new Point(2, 1));
					piece1.setPoints(points);
					piece1.setLocation(new Position(1, 0));
					GeneratedFigure piece2 = new GeneratedFigure();
					Vector points1 = new Vector();
					points1.add(new Point(0, 0));
					points1.add(new Point(1, 0));
					points1.add(new Point(2, 0));
					points1.add(new Point(2, 1));
					piece2.setPoints(points1);
					piece2.setLocation(new Position(0, 0));
					shapes.add(piece2);
					shapes.add(piece1);
					ArrayList placements = new ArrayList();
					placements.add(new PlacedPiece(piece2, new Position(0, 0)));
					placements.add(new PlacedPiece(piece1, new Position(0, 1)));

					// pick two different ball kinds at random
					Vector list1 = new Vector();
					list1.addAll(ballKinds);
					Random seeder = new Random();
					piece1.setBallType((BallType) list1.remove(seeder.nextInt(list1
							.size())));
					piece2.setBallType((BallType) list1.remove(seeder.nextInt(list1
							.size())));
					level = new Level(grid, shapes, placements);
				} else if (Progress.getInstance().getLevelIndex() == 1) {
					ArrayList grid = new ArrayList();
					ArrayList row1 = new ArrayList();
					row1.add(BallType.LEVEL_0);
					row1.add(BallType.LEVEL_0);
					row1.add(BallType.SHADOW);
					ArrayList row2 = new ArrayList();
					row2.add(BallType.LEVEL_0);
					row2.add(BallType.LEVEL_0);
					row2.add(BallType.LEVEL_0);
					grid.add(row1);
					grid.add(row2);
					// Rows two and three are equal all-LEVEL_0 lists, so only the top-right corner
					// is SHADOW and the two pieces must cover eight cells.
					ArrayList row3 = (ArrayList) row2.clone();
					grid.add(row3);
					ArrayList shapes = new ArrayList();
					GeneratedFigure piece1 = new GeneratedFigure();
					Vector points1 = new Vector();
					points1.add(new Point(0, 0));
					points1.add(new Point(0, 1));
					points1.add(new Point(1, 0));
					points1.add(new Point(2, 0));
					piece1.setPoints(points1);
					piece1.setLocation(new Position(0, 0));
					shapes.add(piece1);
					GeneratedFigure piece2 = new GeneratedFigure();
					Vector points2 = new Vector();
					points2.add(new Point(1, 0));
					points2.add(new Point(0, 0));
					points2.add(new Point(1, 1));
					points2.add(new Point(0, 1));
					piece2.setPoints(points2);
					piece2.setLocation(new Position(1, 1));
					shapes.add(piece2);
					// pick two different ball kinds at random
					Vector list1 = new Vector();
					list1.addAll(ballKinds);
					Random seeder = new Random();
					piece1.setBallType((BallType) list1.remove(seeder.nextInt(list1
							.size())));
					piece2.setBallType((BallType) list1.remove(seeder.nextInt(list1
							.size())));
					ArrayList placements = new ArrayList();
					placements.add(new PlacedPiece(piece1, new Position(0, 0)));
					placements.add(new PlacedPiece(piece2, new Position(1, 1)));
					level = new Level(grid, shapes, placements);
				}
				else {
					level = createFallbackLevel();
				}
				return level;
			}
			catch (Exception error) {

			}
		}
	}

	//
	// Generate a random level; on failure retry with fewer pieces on a 7x7 grid
	//
	private static Level createFallbackLevel() {
		ArrayList figures;
		ArrayList figuresClone;
		int[][] grid;
		ArrayList positions;
		// The count comes from LevelTuning, which also shifts its stored history on every call.
		int nbr = LevelTuning.pickPieceCount();
		int size = (int) (2 * Math.random()) == 1 ? 2 : 1;
		// The square side grows with the count: up to four pieces get 5, five get 5 or 6 depending
		// on size, six get 7 and more get 8; for example, 5 pieces with size 2 use a 6x6 grid.
		int margin = (nbr <= 3) ? 5 :
			(nbr == 4) ? 5 :
			(nbr == 5) ? (size == 1 ? 5 : 6) :
			(nbr == 6) ? 7 : 8;

		int attempts = 0;
		do {
			// generate a random list
			figures = createPieces(nbr);
			// The clone is taken before placement because placePieces removes each piece it
			// places, leaving figures empty on success.
			figuresClone = (ArrayList) figures.clone();
			grid = new int[margin][margin];
			positions = placePieces(grid, figures);
			if (figures.size() == 0) {
				return new Level(buildGrid(grid, positions), figuresClone, positions);
			}
			attempts++;
		} while (figures.size() > 0 && attempts < 100);

		// didn't find a solution, try fewer pieces
		int fewer = (nbr > 7) ? nbr - 3 : nbr - 1;
		int i = 0;
		do {
			figures = createPieces(fewer);
			figuresClone = (ArrayList) figures.clone();
			grid = new int[7][7];
			positions = placePieces(grid, figures);
			if (figures.size() == 0) {
				return new Level(buildGrid(grid, positions), figuresClone, positions);
			}
			i++;
		} while (figures.size() > 0 && i < 20);
		if (figures.size() <= 0) {
			throw new IllegalStateException("Can't gen level");
		}
		// last attempt, its placement is not checked
		figures = createPieces(fewer > 6 ? fewer - 2 : fewer - 1);
		figuresClone = (ArrayList) figures.clone();
		grid = new int[7][7];
		positions = placePieces(grid, figures);
		return new Level(buildGrid(grid, positions), figuresClone, positions);
	}

	//
	// Place blocks in the grid
	//
	private static ArrayList placePieces(int[][] grid,
			ArrayList pieceList) {
		// Returns the placements in the order they were made, or null when the first piece does
		// not fit or a later piece has no spot; on null the unplaced pieces stay in pieceList.
		ArrayList thePositions = new ArrayList();
		Position head, place, extreme;
		// The first piece is centred, so a 5x5 grid and an extent of 2 rows by 1 column give head
		// (1, 2).
		extreme = pieceExtent((Figure) pieceList.get(0));
		head = new Position((grid.length - extreme.row) / 2,
				(grid[0].length - extreme.col) / 2);
		if (head.row >= 0 && head.col >= 0) {
			stampPiece(grid, (Figure) pieceList.get(0), head);
			((Figure) pieceList.get(0)).setLocation(head);
			thePositions.add(new PlacedPiece(
					(Figure) pieceList.get(0), head));
			pieceList.remove(0);
			// The remaining pieces are placed from the end of the list back, so removing index p
			// never shifts an index still to be visited.
			for (int p = pieceList.size() - 1; p >= 0; p--) {
				place = findPlacement(grid, (Figure) pieceList.get(p));
				if (place == null || place.row < 0 || place.col < 0) {
					return null;
				}
				((Figure) pieceList.get(p)).setLocation(place);
				stampPiece(grid, (Figure) pieceList.get(p), place);
				thePositions.add(new PlacedPiece(
						(Figure) pieceList.get(p), place));
				pieceList.remove(p);
			}
			return thePositions;
		}
		return null;
	}

	//
	// Pick a random free spot among those touching the most filled cells
	//
	private static Position findPlacement(int[][] grid,
			Figure piece) {
		final int EMPTY = 0;
		final int NO_VALUE = -1;
		Vector bestPositions = new Vector();
		int bestContacts = -1;
		int row = 0;
		while (row < grid.length) {
			int col = 0;
			while (col < grid[row].length) {
				// only cells of one checkerboard colour are tried
				if ((row + col) % 2 == 0) {
					int contacts = countContacts(grid, row, col,
							piece);
					// bestContacts starts at -1 and changes only on a positive count. So an origin
					// with zero contacts is never kept, and a result always touches filled cells.
					if (contacts > EMPTY && (contacts > bestContacts || bestContacts == NO_VALUE)) {
						bestContacts = contacts;
						bestPositions.removeAllElements();
						bestPositions.add(new Position(row, col));
					} else if (contacts != NO_VALUE && contacts == bestContacts) {
						bestPositions.add(new Position(row, col));
					}
				}
				col = col + 1;
			}
			row = row + 1;
		}
		if (bestPositions.size() == 0) {
			return null; // no possible spot
		} else {
			// pick a random position
			int index = (int) (bestPositions.size() * Math.random());
			return (Position) bestPositions.get(index);
		}
	}

	//
	// Count the number of connections, -1 if the piece does not fit
	//
	private static int countContacts(int[][] grid, int row, int col,
			Figure piece) {
		int value = 0;
		// The grid's row count bounds both rows and columns, so the grid must be square.
		int length = grid.length;
		for (Object pointObject : piece.getPointList()) {
			Point point = (Point) pointObject;
			if (point.getY() + row >= length) {
				return -1;
			}
			if (point.getX() + col >= length) {
				return -1;
			}
			if (grid[point.getY() + row][point.getX() + col] > 0) {
				return -1;
			}
			int gridRow = row + point.getY();
			int gridCol = col + point.getX();
			// Each filled orthogonal neighbour of each piece cell adds one, so a single filled
			// cell beside two piece cells counts twice.
			if ((gridRow - 1) >= 0) {
				value += (grid[gridRow - 1][gridCol] > 0 ? 1 : 0);
			}
			if ((gridCol - 1) >= 0) {
				value += (grid[gridRow][gridCol - 1] > 0 ? 1 : 0);
			}
			if ((gridRow + 1) < grid.length) {
				value += (grid[gridRow + 1][gridCol] > 0 ? 1 : 0);
			}
			if ((gridCol + 1) < grid.length) {
				value += (grid[gridRow][gridCol + 1] > 0 ? 1 : 0);
			}
		}
		return value;
	}

	//
	// Mark the cells covered by the piece
	//
	private static void stampPiece(int[][] grid, Figure piece,
			Position location) {
		for (Object pointObject : piece.getPointList()) {
			Point point = (Point) pointObject;
			// Cells are incremented rather than set; countContacts rejects overlaps, so placed
			// cells normally hold 1, and buildGrid maps counts 1 to 5 onto LEVEL_0..LEVEL_4.
			grid[location.row + point.getY()][location.col + point.getX()]++;
		}
	}

	//
	// Get the piece size
	//
	private static Position pieceExtent(Figure piece) {
		// The maxima start at 0, so the result is the largest row and column offset; the level 0
		// piece with x up to 2 and y up to 1 gives row 1, column 2.
		int maxX = 0;
		int maxY = 0;
		for (Object offsetObject : piece.getPointList()) {
			Point offset = (Point) offsetObject;
			if (offset.getY() > maxY) {
				maxY = offset.getY();
			}
			if (offset.getX() > maxX) {
				maxX = offset.getX();
			}
		}
		return new Position(maxY, maxX);
	}

	//
	// Generate the grid: transpose the counts into tile rows, drop empty
	// lines and shift the placements by the dropped leading lines
	//
	private static ArrayList buildGrid(int[][] grid, ArrayList positions) {
		
		int j;
		int rowShift = 0;
		int colShift = 0;
		ArrayList rows = new ArrayList();
		boolean leadingEmpty = true;
		// Output line i is built from column i of the counts (grid[j][i]), so the result is the
		// transpose, and the inner bound grid[i].length needs a square grid.
		for (int i = 0; i < grid.length; i++) {
			boolean emptyLine = true;
			ArrayList s = new ArrayList();
			for (j = 0; j < grid[i].length; j++) {
				if (grid[j][i] == 1) {
				    s.add(BallType.LEVEL_0);
				}
				else if (grid[j][i] == 2) {
				    s.add(BallType.LEVEL_1);
				}
				else if (grid[j][i] == 3) {
				    s.add(BallType.LEVEL_2);
				}
				else if (grid[j][i] == 4) {
				    s.add(BallType.LEVEL_3);
				}
				else if (grid[j][i] == 5) {
				    s.add(BallType.LEVEL_4);
				}
				else {
				    s.add(BallType.SHADOW);
				}

				if (grid[j][i] > 0) {
					emptyLine = false;
					leadingEmpty = false;
				}
			}
			if (!emptyLine) {
			    rows.add(s);
			}
			else if (leadingEmpty) {
				rowShift++;
			}
		}

		if (rows.size() > 0) {
			boolean trailingEmpty = true;
			// Columns are scanned right to left so removing index j does not move columns still to
			// be checked.
			for (j = ((ArrayList) rows.get(0)).size() - 1; j >= 0; j--) {
				boolean emptyColumn = true;
				for (int r = 0; r < rows.size(); r++) {
					if (((ArrayList) rows.get(r)).get(j) != BallType.SHADOW) {
						emptyColumn = false;
						trailingEmpty = false;
						break;
					}
				}
				if (emptyColumn) {
					for (int r = 0; r < rows.size(); r++) {
						((ArrayList) rows.get(r)).remove(j);
					}
					// Empty columns right of the last filled one are dropped without a shift,
					// while each empty column left of a filled one adds 1; for example, columns
					// empty, filled, empty give colShift 1.
					if (!trailingEmpty) {
						colShift++;
					}
				}
			}
		}
		Position newLocation;
		// Each origin's row and column are swapped with three XORs to follow the transposed grid,
		// so (2, 5) becomes (5, 2).
		for (Object placed : positions) {
			((PlacedPiece) placed).origin.row = ((PlacedPiece) placed).origin.row ^ ((PlacedPiece) placed).origin.col;
			((PlacedPiece) placed).origin.col = ((PlacedPiece) placed).origin.row ^ ((PlacedPiece) placed).origin.col;
			((PlacedPiece) placed).origin.row = ((PlacedPiece) placed).origin.row ^ ((PlacedPiece) placed).origin.col;
		}
		// newLocation is the origin itself, so the subtraction edits the placement directly;
		// origin (5, 2) with shifts 1 and 2 becomes (4, 0).
		for (Object placed : positions) {
			newLocation = ((PlacedPiece) placed).origin;
			newLocation.row = newLocation.row - rowShift;
			newLocation.col = newLocation.col - colShift;
		}
		return rows;
	}

	//
	// Create the piece list
	//
	private static ArrayList createPieces(int nbr) {
		Vector tmpList2 = new Vector();
		tmpList2.addAll(ballKinds);
		ArrayList figureList = new ArrayList(nbr);
		Random seeder = new Random();
		for (int i = 0; i < nbr; i++) {
			Figure figure = Figure.random();
			// A ninth piece would call nextInt(0), which throws IllegalArgumentException.
			figure.setBallType((BallType) tmpList2.remove(seeder
					.nextInt(tmpList2.size())));
			figureList.add(figure);
		}
		return figureList;
	}
}
