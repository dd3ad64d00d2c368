package com.obbevel.wood.box;

import android.graphics.Rect;

/**
 * Runs once the window is laid out: only then is the height above the content known.
 */
final class LayoutUpdater {
	final WoodBox box;

	LayoutUpdater(WoodBox owner) {
		this.box = owner;
	}

	final void update() {
		Rect frame = new Rect();
		box.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible frame, in screen pixels.
		box.topOffset = frame.top;
	}
}
