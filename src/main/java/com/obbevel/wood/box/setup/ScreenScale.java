package com.obbevel.wood.box.setup;

import android.util.DisplayMetrics;

/**
 * The size of the top bar's square buttons, set once the screen is known.
 */
public final class ScreenScale {
	private static ScreenScale instance;

	private final int size;

	private ScreenScale(int size) {
		this.size = size;
	}

	public static void init(DisplayMetrics metrics, int size) {
		instance = new ScreenScale(size);
	}

	/**
	 * Null before init() runs.
	 */
	public static ScreenScale get() {
		return instance;
	}

	public final int getSize() {
		return size;
	}
}
