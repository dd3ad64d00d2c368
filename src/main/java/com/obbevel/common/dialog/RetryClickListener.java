/*
 * Closes the result dialog and reopens the name prompt for the stored score and game name, always
 * with sendBest set to true.
 */
package com.obbevel.common.dialog;

import android.app.Dialog;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final DialogFactory factory;
	private final Dialog dialog;
	private final String gameType;
	private final boolean sendBest;

	RetryClickListener(DialogFactory factory, Dialog dialog, String gameType) {
		this.factory = factory;

		this.dialog = dialog;
		this.gameType = gameType;
		sendBest = true;

	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
		// The last flag is true only when a best record id is stored, that is, when
		// getBestRecordId() is not -1.
		factory.showEditDialog(factory.settings.getScore(), gameType,
				factory.settings.getGameName(), sendBest,
				factory.settings.getBestRecordId() != -1);
	}

}
