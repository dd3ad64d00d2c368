package com.obbevel.common;

import com.obbevel.wood.box.R;

/**
 * The app's style resources that the common code uses.
 */
public final class StyleIds {
	/**
	 * Holds the app's R.style value; a renamed style is renamed here too.
	 */
	public static final int toastAnimation = R.style.toastAnimation;
}
