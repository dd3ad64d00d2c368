/*
 * Wraps an EditClickListener built from the same arguments, so Enter and the OK button run the
 * same code.
 */
package com.obbevel.common.dialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The Enter key on the name dialog does what its OK button does.
 */
final class EditKeyListener implements View.OnKeyListener {
	private final EditClickListener okListener;

	EditKeyListener(DialogFactory factory, Dialog dialog, EditText nameText, int record, String gameType,
			String description, boolean sendBest, boolean sendTotal) {
		okListener = new EditClickListener(factory, dialog, nameText, record, gameType, description, sendBest,
				sendTotal);
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key release counts, so one press runs the action once; returning true consumes
		// that release.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			okListener.onClick(v);
			return true;
		}
		return false;
	}
}
