package com.obbevel.common;

import com.obbevel.wood.box.R;

/**
 * The app's drawable resources that the common code uses.
 */
public final class DrawableIds {
	/**
	 * Each field holds the app's R value, so a drawable renamed in the app is renamed here too.
	 */
	public static final int buttonBackground = R.drawable.button_background;
	public static final int editTextBackground = R.drawable.edit_text_background;
}
