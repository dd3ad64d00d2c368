package com.obbevel.common.toast;

import android.content.Context;
import android.widget.TextView;

/**
 * The toast's text, drawn with the shadow the toast gives it.
 */
final class ShadowTextView extends TextView {

	/**
	 * With only a Context constructor, this view can't be inflated from XML.
	 */
	ShadowTextView(Context context) {
		super(context);
	}
}
