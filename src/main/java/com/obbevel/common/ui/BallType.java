package com.obbevel.common.ui;

/**
 * What a cell holds: board tiles (LEVEL_*), the empty spots (SHADOW, EMPTY, TRANS), the balls of
 * the figures (BALL_*, BONUS_*) and their checkerboard twins (*_ALTER).
 */
public enum BallType {
	TRANS, SHADOW, EMPTY,
	LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4,
	BALL_0, BALL_1, BALL_2, BALL_3, BALL_4, BALL_5, BALL_6, BALL_7, BALL_8, BALL_9, BALL_10,
	BONUS_0, BONUS_1, BONUS_2,
	/**
	 * Each *_ALTER name is its base name plus "_ALTER"; BallTypes.alternate depends on this
	 * spelling.
	 */
	BALL_0_ALTER, BALL_1_ALTER, BALL_2_ALTER, BALL_3_ALTER, BALL_4_ALTER, BALL_5_ALTER,
	BALL_6_ALTER, BALL_7_ALTER, BALL_8_ALTER, BALL_9_ALTER, BALL_10_ALTER,
	BONUS_0_ALTER, BONUS_1_ALTER, BONUS_2_ALTER
}
