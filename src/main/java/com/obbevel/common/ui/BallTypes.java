package com.obbevel.common.ui;

public final class BallTypes {

	/**
	 * The checkerboard twin of a ball: BALL_0 gives BALL_0_ALTER, BONUS_2 gives BONUS_2_ALTER.
	 */
	public static BallType alternate(BallType type) {
		// Throws IllegalArgumentException for a type with no twin, such as LEVEL_0 or EMPTY.
		return BallType.valueOf(type.name() + "_ALTER");
	}
}
