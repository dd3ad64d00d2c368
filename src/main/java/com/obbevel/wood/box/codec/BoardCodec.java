/*
 * Converts a Level to and from one comma-separated string, and serialize and parse must keep the
 * same field order. The string holds the row, column and shape counts, then every grid cell's
 * BallType name row by row, then each shape as its ball type, cell count, x/y pairs and location
 * row/col. An optional placement count and "^"-terminated placements follow. parse returns null
 * when the text cannot be read, when rows is -1, or when LevelSolver reports the rebuilt level
 * unsolvable.
 */
package com.obbevel.wood.box.codec;

import com.obbevel.common.geometry.Point;
import com.obbevel.common.ui.BallType;

import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.figure.GeneratedFigure;

import java.util.ArrayList;
import java.util.Vector;

public final class BoardCodec {

    /**
     * Builds the text by repeated concatenation, with every value comma-terminated. For example, a
     * 1x2 grid of EMPTY cells with no shapes and null placements gives "1,2,0,EMPTY,EMPTY,".
     */
    public static String serialize(Level level) {
        final ArrayList grid = level.grid;
        final ArrayList shapes = level.shapes;
        final int rows = grid.size();
        // Column count comes from the first row only, so an empty grid throws here and every row
        // is written with that width.
        final int columns = ((ArrayList) grid.get(0)).size();
        final int shapeCount = shapes.size();
        String s = rows + "," + columns + "," + shapeCount + ",";
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                s = s + ((BallType) ((ArrayList) grid.get(i)).get(j)).name() + ",";
            }
        }
        for (int k = 0; k < shapeCount; ++k) {
            final Figure figure = (Figure) shapes.get(k);
            final Vector cells = figure.getPoints();
            // A shape becomes its type name and cell count, then one "x,y," pair per cell, then
            // its location row and column.
            String shapeText = s + figure.getBallType().name() + "," + cells.size() + ",";
            for (int l = 0; l < cells.size(); ++l) {
                shapeText = shapeText + ((Point) cells.get(l)).getX() + "," + ((Point) cells.get(l)).getY() + ",";
            }
            s = shapeText + figure.getLocation().row + "," + figure.getLocation().col + ",";
        }
        // With null placements the section is left out entirely; parse then finds no comma left
        // and keeps placements null.
        if (level.placements != null) {
            s = s + level.placements.size() + ",";
            for (int n = 0; n < level.placements.size(); ++n) {
                final PlacedPiece placedPiece = (PlacedPiece) level.placements.get(n);
                // Each placement is "code:row.col^", e.g. a code at (3,5) gives "code:3.5^"; the
                // count before them is comma-terminated.
                s = s + placedPiece.piece.serialize() + ":" + placedPiece.origin.row + "." + placedPiece.origin.col + "^";
            }
        }
        return s;
    }

    /**
     * Any exception in the outer try, such as a missing comma, a non-number or an unknown ball
     * type name, makes the whole result null.
     */
    public static Level parse(String data) {
        Level level = null;
        try {
            // indexOf returns -1 when a comma is missing, so substring or parseInt throws and the
            // outer catch returns null.
            int rows = Integer.parseInt(data.substring(0, data.indexOf(",")));
            String afterRows = data.substring(1 + data.indexOf(","));
            final int columns = Integer.parseInt(afterRows.substring(0, afterRows.indexOf(",")));
            String afterColumns = afterRows.substring(1 + afterRows.indexOf(","));
            final int shapeCount = Integer.parseInt(afterColumns.substring(0, afterColumns.indexOf(",")));
            ArrayList<PlacedPiece> placements = null;
            String rest = afterColumns.substring(1 + afterColumns.indexOf(","));
            // The -1 marker is checked only after all three header numbers have parsed, so it
            // still needs the full header.
            if (rows == -1) {
                return null;
            }
            final ArrayList<ArrayList<BallType>> grid = new ArrayList<ArrayList<BallType>>();
            final ArrayList<GeneratedFigure> shapes = new ArrayList<GeneratedFigure>();
            for (int i = 0; i < rows; ++i) {
                final ArrayList<BallType> row = new ArrayList<BallType>(columns);
                for (int j = 0; j < columns; ++j) {
                    // Cells are read in row-major order, the same order serialize writes them, and
                    // each read drops the consumed token from rest.
                    final BallType cellType = BallType.valueOf(rest.substring(0, rest.indexOf(",")));
                    rest = rest.substring(1 + rest.indexOf(","));
                    row.add(cellType);
                }
                grid.add(row);
            }
            for (int k = 0; k < shapeCount; ++k) {
                final GeneratedFigure generatedFigure = new GeneratedFigure();
                final Vector<Point> cells = new Vector<Point>();
                final BallType figureType = BallType.valueOf(rest.substring(0, rest.indexOf(",")));
                rest = rest.substring(1 + rest.indexOf(","));
                generatedFigure.setBallType(figureType);
                final int cellCount = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                rest = rest.substring(1 + rest.indexOf(","));
                for (int l = 0; l < cellCount; ++l) {
                    final int cellX = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                    rest = rest.substring(1 + rest.indexOf(","));
                    final int cellY = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                    rest = rest.substring(1 + rest.indexOf(","));
                    cells.add(new Point(cellX, cellY));
                }
                generatedFigure.setPoints(cells);
                // The location pair follows the x/y pairs, so cellCount must match the pairs
                // actually written or every later field shifts.
                final int row = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                rest = rest.substring(1 + rest.indexOf(","));
                final int col = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                rest = rest.substring(1 + rest.indexOf(","));
                generatedFigure.setLocation(new Position(row, col));
                shapes.add(generatedFigure);
            }
            // A remaining comma means a placement section exists; a failure inside it is printed
            // and only the placements are dropped, while the grid and shapes are kept.
            if (rest.indexOf(",") != -1) {
                try {
                    final int placementCount = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
                    String placementData = rest.substring(1 + rest.indexOf(","));
                    placements = new ArrayList<PlacedPiece>();
                    for (int n = 0; n < placementCount; ++n) {
                        // Each entry is cut at "^", the code is split off at ":", and row and
                        // column are split at "."; for example, "code:3.5^" gives position (3,5).
                        final String entry = placementData.substring(0, placementData.indexOf("^"));
                        final String code = entry.substring(0, entry.indexOf(":"));
                        final String coordinates = entry.substring(1 + entry.indexOf(":"));
                        placements.add(new PlacedPiece(Figure.parse(code), new Position(Integer.parseInt(coordinates.substring(0, coordinates.indexOf("."))), Integer.parseInt(coordinates.substring(1 + coordinates.indexOf("."))))));
                        placementData = placementData.substring(1 + placementData.indexOf("^"));
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    placements = null;
                }
            }
            final Level candidate = new Level(grid, shapes, placements);
            // Even well-formed text yields null when the solver rejects the level.
            if (LevelSolver.isSolvable(candidate)) {
                level = candidate;
            }
            return level;
        }
        catch (Exception ex) {
            return null;
        }
    }
}
