/*
 * Holds what the name dialog collected so a click can pass it on: the name is stored in the
 * factory's settings before the dialog closes, then the factory shows its progress dialog with
 * that name and the score arguments.
 */
package com.obbevel.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * OK on the name dialog: stores the typed name, closes the dialog and sends the score.
 */
final class EditClickListener implements View.OnClickListener {
	final DialogFactory factory;
	private final Dialog dialog;
	private final EditText nameText;
	private final int record;
	private final String gameType;
	private final String description;
	private final boolean sendBest;
	private final boolean sendTotal;

	EditClickListener(DialogFactory factory, Dialog dialog, EditText nameText, int record, String gameType,
			String description, boolean sendBest, boolean sendTotal) {
		this.factory = factory;
		this.dialog = dialog;
		this.nameText = nameText;
		this.record = record;
		this.gameType = gameType;
		this.description = description;
		this.sendBest = sendBest;
		this.sendTotal = sendTotal;
	}

	@Override
	public final void onClick(View v) {
		// Trimmed, so surrounding spaces are not stored; an all-blank entry becomes an empty name.
		String name = nameText.getText().toString().trim();
		factory.settings.setPlayerName(name);
		dialog.dismiss();
		factory.showProgressDialog(name, record, gameType, description, sendBest, sendTotal);
	}
}
