/*
 * Background thread that fetches the data for a share code with ShareClient.fetchLevel and posts
 * it to the handler as message.obj. Any exception leaves obj null, which the handler treats as a
 * failed load.
 */
package com.obbevel.common.share;

import android.os.Handler;
import android.os.Message;

public final class ShareThread extends Thread {
    Handler handler;
    String gameName;
    String userId;
    String code = null;

    public ShareThread(final Handler handler, final String gameName, final String userId, final String code) {
        this.handler = handler;
        this.gameName = gameName;
        this.code = code;
        this.userId = userId;
    }

    @Override
    public final void run() {
        // obtainMessage sets this handler as the target, so the message is handled on the
        // handler's own Looper thread, not here.
        final Message message = handler.obtainMessage();
        try {
            message.obj = ShareClient.fetchLevel(gameName, code);
        }
        catch (Exception ex) {
            message.arg1 = 0;
        }
        // Sent on success and on failure alike, so the progress dialog is dismissed either way.
        handler.sendMessage(message);
    }
}
