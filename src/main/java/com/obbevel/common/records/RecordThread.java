package com.obbevel.common.records;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends one record in the background. Its message holds 1 in arg1 when the server took it, and in
 * arg2 how many uploads are still running, so 0 marks the last to answer.
 */
public final class RecordThread extends Thread {
	/**
	 * One counter for all uploads in the process.
	 */
	private static final AtomicInteger running = new AtomicInteger();

	private final Handler handler;
	private final RecordClient client;

	public RecordThread(Handler handler, RecordClient client) {
		this.handler = handler;
		this.client = client;
		// Counted up at construction, before the thread starts, so the count covers every upload
		// created.
		running.incrementAndGet();
	}

	@Override
	public final void run() {
		final Message message = handler.obtainMessage();
		// The network call runs here, off the handler's thread.
		message.arg1 = client.sendRecord() ? 1 : 0;
		// Counted down on the handler's thread, which starts all the uploads before it handles any
		// answer, so only the answer handled last reads 0
		handler.post(new Runnable() {
			@Override
			public void run() {
				message.arg2 = running.decrementAndGet();
				handler.handleMessage(message);
			}
		});
	}
}
