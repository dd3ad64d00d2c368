/*
 * Closes the dialog it was built with on any click; DialogPresenter attaches it to the message
 * dialog's button.
 */
package com.obbevel.common.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Closes its dialog.
 */
final class DismissListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
