/*
 * Delivers the result of a level upload on the thread that created the handler. A non-null result
 * is taken as the new share code. The handler reports it to the callback and caches it under
 * "levelcontent=" plus the level data, so that later shareLevel calls skip the upload. Then it
 * shows the share dialog. A null result shows a share-failed message instead.
 */
package com.obbevel.common.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.obbevel.common.StringIds;
import com.obbevel.common.dialog.DialogPresenter;

final class ShareResultHandler extends Handler {
    final ShareController owner;
    private final ProgressDialog dialog;
    private final Context context;

    ShareResultHandler(final ShareController owner, final ProgressDialog dialog, final Context context) {
        super();
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void handleMessage(final Message message) {
        dialog.dismiss();

        System.out.println("Share22:"+message.obj);

        if (message.obj != null) {

            final Spanned text = Html.fromHtml(context.getResources().getString(StringIds.shareCodeIntro) + " <font color=yellow>" + message.obj + "</font>.<br>"
            + context.getResources().getString(StringIds.shareCodeHint));

            // The callback runs before the code is cached and before the dialog appears.
            owner.listener.onShared("" + message.obj);

            // "" + obj converts the result to a String for storage.
            owner.store.putString("levelcontent=" + owner.levelData, "" + message.obj);

            owner.showShareDialog(StringIds.shareTitle, text, StringIds.shareButton, "" + message.obj);
        }
        else {
            DialogPresenter.showMessage(StringIds.shareTitle, StringIds.shareFailed, StringIds.ok);
        }
    }
}
