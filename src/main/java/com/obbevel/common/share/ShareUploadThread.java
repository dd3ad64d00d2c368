package com.obbevel.common.share;

import android.os.Handler;
import android.os.Message;

/**
 * Uploads a level in the background; the message holds the code the server gave it, or null when
 * the upload failed.
 */
final class ShareUploadThread extends Thread {
	private final Handler handler;
	private final String gameName;
	private final String userId;
	private final String levelData;

	ShareUploadThread(Handler handler, String gameName, String userId, String levelData) {
		this.handler = handler;
		this.gameName = gameName;
		this.userId = userId;
		this.levelData = levelData;
	}

	@Override
	public final void run() {
		Message message = handler.obtainMessage();
		try {
			message.obj = ShareClient.uploadLevel(gameName, userId, levelData);
		} catch (Exception e) {
			message.obj = null;
		}
		// sendMessage delivers on the handler's own thread, not this one.
		handler.sendMessage(message);
	}
}
