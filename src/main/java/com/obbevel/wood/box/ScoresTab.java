package com.obbevel.wood.box;

import android.app.Activity;
import android.os.Bundle;

import com.obbevel.common.records.RecordList;
import com.obbevel.common.storage.SessionStore;

/**
 * The high scores: the server's records of the score table last asked for, each with the game it
 * was played in.
 */
public final class ScoresTab extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the same store name as the game, so it reads the table code the game stored last.
		SessionStore store = new SessionStore(this, "woodbox");
		setContentView(new RecordList(this, getPackageName(), store.getString("recordcode"), store.getUserId(),
				getString(R.string.record_game)));
	}
}
