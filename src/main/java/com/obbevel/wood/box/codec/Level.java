/*
 * Holds one puzzle as plain lists: grid rows of BallType cells, the shapes to fit and their
 * intended placements; LevelSolver reads the package-private fields directly.
 */
package com.obbevel.wood.box.codec;

import com.obbevel.wood.box.progress.Progress;

import java.util.ArrayList;

public final class Level {
    ArrayList grid;
    ArrayList shapes;
    ArrayList placements;

    public Level(ArrayList grid, ArrayList shapes, ArrayList placements) {
        this.grid = grid;
        this.shapes = shapes;
        this.placements = placements;
    }

    public final ArrayList getShapes() {
        return this.shapes;
    }

    public final int getRows() {
        return this.grid.size();
    }

    public final int getColumns() {
        // The width is taken from the first row, so an empty grid throws
        // IndexOutOfBoundsException.
        return ((ArrayList) this.grid.get(0)).size();
    }

    public static int getLevelNumber() {
        // Progress keeps a zero-based index, so the first level is numbered 1.
        return Progress.getInstance().getLevelIndex() + 1;
    }

    public final int getPoints() {
        // Points depend only on the shape count: 2 or fewer give 1, 3 gives 2, 4 gives 3, 5 gives
        // 7, rising to 400 for 10, while 11 or more give 100.
        int points;
        if (this.shapes.size() <= 2) {
            points = 1;
        } else if (this.shapes.size() <= 3) {
            points = 2;
        } else if (this.shapes.size() < 5) {
            points = 3;
        } else if (this.shapes.size() < 6) {
            points = 7;
        } else if (this.shapes.size() < 7) {
            points = 15;
        } else if (this.shapes.size() < 8) {
            points = 35;
        } else if (this.shapes.size() < 9) {
            points = 80;
        } else if (this.shapes.size() < 10) {
            points = 180;
        } else if (this.shapes.size() < 11) {
            points = 400;
        } else {
            points = 100;
        }
        return points;
    }

    public static String getLevelLabel() {
        return "" + getLevelNumber();
    }
}
