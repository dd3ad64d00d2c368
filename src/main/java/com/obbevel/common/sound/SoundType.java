package com.obbevel.common.sound;

/**
 * The game's sounds, in the order of their numbers in SoundManager.play.
 */
public enum SoundType {
	/**
	 * play(int) indexes by ordinal, so reordering these changes which sound a number plays.
	 */
	MUSIC, BLOW, FALL_DOWN, LEVEL_OK, LEVEL_BAD
}
