/*
 * Shrinks the text after each layout until a StaticLayout of it fits the space inside the compound
 * padding. A text change requests a new layout, and onLayout then measures again. It steps the
 * size down by a tenth at a time, asking fits at each size, and sets the result in pixels only
 * when it differs from the current size.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its box.
 */
public class AutoResizeTextViewNew extends TextView {

	public AutoResizeTextViewNew(Context context) {
		super(context);
	}

	public AutoResizeTextViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Makes onLayout run again so the new text is fitted.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// Nothing is fitted while the box has no room yet or the text is empty; the size stays as
		// it is.
		if (width <= 0 || height <= 0 || getText().length() == 0) {
			return;
		}
		// Sizes are tried on a copy, so the view's own paint keeps its size until setTextSize.
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		// Each step keeps 90 percent: from 20px the tries are 20, 18, 16.2 and so on. The loop
		// also stops once the size is 1px or less, even if the text still does not fit.
		while (size > 1 && !fits(paint, size, width, height)) {
			size = size * 0.9f;
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private boolean fits(TextPaint paint, float size, int width, int height) {
		paint.setTextSize(size);
		StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		for (int i = 0; i < layout.getLineCount(); i++) {
			if (layout.getLineWidth(i) > width) {
				return false;
			}
		}
		// The text fits when no line is wider than the box, the full height is within it, and it
		// takes one line or the view allows more than one.
		return layout.getHeight() <= height && (layout.getLineCount() == 1 || getMaxLines() > 1);
	}
}
