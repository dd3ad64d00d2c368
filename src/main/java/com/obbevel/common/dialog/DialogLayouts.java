package com.obbevel.common.dialog;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * Button sizes of the dialogs, as shares of the screen width.
 */
public final class DialogLayouts {

	/**
	 * One of two buttons side by side; a wide layout gives each a bit more room.
	 */
	public static LinearLayout.LayoutParams getPairButtonParams(DisplayMetrics metrics, boolean wide) {
		// At widthPixels 1080: 378 px wide when wide or 324 px when not, 135 px high, with margins
		// of 18 at the sides and 9 above and below.
		int width = metrics.widthPixels * (wide ? 7 : 6) / 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, metrics.widthPixels / 8);
		params.setMargins(metrics.widthPixels / 60, metrics.widthPixels / 120, metrics.widthPixels / 60,
				metrics.widthPixels / 120);
		return params;
	}

	public static LinearLayout.LayoutParams getSingleButtonParams(DisplayMetrics metrics) {
		// At widthPixels 1080: 432 by 135 px, centred, with margins of 9 above and below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels * 2 / 5,
				metrics.widthPixels / 8);
		params.setMargins(0, metrics.widthPixels / 120, 0, metrics.widthPixels / 120);
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		return params;
	}
}
