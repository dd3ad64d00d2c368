package com.obbevel.common.dialog;

import android.app.Dialog;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final DialogFactory factory;
	private final Dialog dialog;
	private final String description;
	private final boolean sendBest;

	RetryClickListener(DialogFactory baseDialog, Dialog d2, String desc) {
		factory = baseDialog;

		dialog = d2;
		description = desc;
		sendBest = true;

	}

	@Override
	public final void onClick(View v) {
		// The current dialog is closed before the name dialog opens; totals are sent again only if
		// a best record id is already known.
		dialog.cancel();
		factory.showEditDialog(factory.settings.getScore(), description,
				factory.settings.getGameName(), sendBest,
				factory.settings.getBestRecordId() == -1 ? false
						: true);
	}

}
