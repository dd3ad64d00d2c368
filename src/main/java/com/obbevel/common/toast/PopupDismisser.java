package com.obbevel.common.toast;

import android.widget.PopupWindow;

/**
 * Takes the toast away when its time is up.
 */
final class PopupDismisser implements Runnable {
	/**
	 * Skips a popup that was already dismissed before the delay ran out.
	 */
	private final PopupWindow popup;

	PopupDismisser(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
