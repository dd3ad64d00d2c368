package com.obbevel.common.dialog;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.obbevel.common.ScreenContext;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.records.ScoreCalculator;

/**
 * The answer to the game record's upload: its id is the score sent, or -1 when it failed. The last
 * upload to answer closes the spinner and shows the result.
 */
final class GameRecordListener extends Handler {
	final DialogFactory factory;
	private final ProgressDialog progressDialog;
	private final int record;
	private final String gameType;

	GameRecordListener(DialogFactory factory, ProgressDialog progressDialog, int record, ScreenContext screen,
			String gameType, ActivityTracker tracker) {
		super();
		this.factory = factory;
		this.progressDialog = progressDialog;
		this.record = record;
		this.gameType = gameType;
	}

	@Override
	public final void handleMessage(Message message) {
		// On success the record id is the score sent; on failure it is -1, which overwrites any
		// earlier id.
		factory.settings.setBestRecordId(message.arg1 == 1 ? record : -1);
		// Set on success and failure alike; ScoreCalculator.fetchPlace then asks about this table.
		ScoreCalculator.setGameType(gameType);
		// Only the last upload to answer sees 0 here.
		if (message.arg2 == 0) {
			progressDialog.dismiss();
			factory.showResultDialog();
		}
	}
}
