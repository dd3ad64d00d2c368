/*
 * Delivers the result of a level fetch on the thread that created the handler. It dismisses the
 * progress dialog and passes the fetched data, or null, together with the code to the controller's
 * callback. On null it also shows a load-failed message with the code formatted into it.
 */
package com.obbevel.common.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.obbevel.common.StringIds;
import com.obbevel.common.dialog.DialogPresenter;

final class LoadResultHandler extends Handler {
    final ShareController owner;
    private final ProgressDialog dialog;
    private final String code;
    private final Context context;

    LoadResultHandler(final ShareController owner, final ProgressDialog dialog, final String code, final Context context) {
        // The no-argument Handler binds to the creating thread's Looper, so the handler must be
        // built on a thread that has one, as loadLevel does.
        super();
        this.owner = owner;
        this.dialog = dialog;
        this.code = code;
        this.context = context;
    }

    @Override
    public final void handleMessage(final Message message) {
        dialog.dismiss();

        // The callback runs on every result, including failures, where levelData is null.
        owner.listener.onLoaded(message.obj, code);

        if (message.obj == null) {
            DialogPresenter.showMessage(StringIds.loadFailedTitle, String.format(context.getResources().getString(StringIds.loadFailedMessage), code), StringIds.ok, Gravity.CENTER);
        }
    }
}
