package com.obbevel.common.dialog;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.obbevel.common.ScreenContext;
import com.obbevel.common.activity.ActivityTracker;

/**
 * The answer to the totals' upload: its id is the best score sent, or -1 when it failed. The last
 * upload to answer closes the spinner and shows the result.
 */
final class TotalRecordListener extends Handler {
	final DialogFactory factory;
	private final ProgressDialog progressDialog;

	TotalRecordListener(DialogFactory factory, boolean sendTotal, ProgressDialog progressDialog,
			ScreenContext screen, ActivityTracker tracker) {
		super();
		this.factory = factory;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void handleMessage(Message message) {
		// On success the id is the best score stored when the answer arrives, not when it was
		// sent; -1 on failure.
		factory.settings.setTotalRecordId(message.arg1 == 1 ? factory.settings.getBestScore() : -1);
		// Only the last upload to answer closes the spinner.
		if (message.arg2 == 0) {
			progressDialog.dismiss();
			factory.showResultDialog();
		}
	}
}
