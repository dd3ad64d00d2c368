package com.obbevel.common.records;

import android.os.Handler;
import android.os.Message;

/**
 * Fetches the records in the background; the message holds the document, or null when the fetch
 * failed.
 */
final class RecordFetchThread extends Thread {
	private final Handler handler;
	private final RecordClient client;

	RecordFetchThread(Handler handler, RecordClient client) {
		this.handler = handler;
		this.client = client;
	}

	@Override
	public final void run() {
		Message message = handler.obtainMessage();
		try {
			message.obj = client.fetchRecords();
		} catch (Exception e) {
			message.obj = null;
		}
		handler.sendMessage(message);
	}
}
