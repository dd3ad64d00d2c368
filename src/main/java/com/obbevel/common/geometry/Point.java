package com.obbevel.common.geometry;

/**
 * A cell offset or board position; two points are equal when x and y are.
 */
public final class Point {
	private final int x;
	private final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Point && ((Point) other).x == x && ((Point) other).y == y;
	}

	@Override
	public int hashCode() {
		// Equal points hash alike; (1, 0) and (0, 31) collide, which is allowed.
		return 31 * x + y;
	}

	@Override
	public String toString() {
		// (3, 4) prints as "3.4".
		return x + "." + y;
	}
}
