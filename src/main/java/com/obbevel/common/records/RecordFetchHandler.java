package com.obbevel.common.records;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Document;

/**
 * Fills the list with the fetched records, or with the "no connection" entry when none came.
 */
final class RecordFetchHandler extends Handler {
	private final RecordAdapter adapter;
	private final ProgressDialog progress;

	/**
	 * The no-argument Handler binds to the creating thread's Looper, so this must be created on
	 * the UI thread.
	 */
	RecordFetchHandler(RecordAdapter adapter, ProgressDialog progress) {
		super();
		this.adapter = adapter;
		this.progress = progress;
	}

	@Override
	public final void handleMessage(Message message) {
		// Closed first, on success and failure alike.
		progress.dismiss();
		if (message.obj != null) {
			RecordAdapter.parseRecords(adapter, (Document) message.obj);
		} else {
			adapter.showMessage();
		}
		adapter.notifyDataSetChanged();
	}
}
