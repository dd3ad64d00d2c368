/*
 * Closes its dialog with cancel, which also runs any cancel listener set on that dialog before
 * dismissing it.
 */
package com.obbevel.common.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final DialogFactory factory;
	private final Dialog dialog;

	DismissClickListener(DialogFactory factory, Dialog dialog) {
		this.factory = factory;

		this.dialog = dialog;

	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}

}
