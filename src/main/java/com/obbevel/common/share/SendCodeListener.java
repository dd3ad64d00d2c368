/*
 * Click handler for the share dialog's button. It closes the dialog, then logs a
 * "ShareLevel"/"SendCode" event with the code and sets "sharegame" to true in the controller's
 * store. Last, it opens the system share chooser with a plain-text message and subject built from
 * string resources.
 */
package com.obbevel.common.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obbevel.common.ScreenContext;
import com.obbevel.common.StringIds;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.tracking.Tracker;

final class SendCodeListener implements View.OnClickListener {
    final ShareController owner;
    private final Dialog dialog;
    private final String code;

    SendCodeListener(final ShareController owner, final Dialog dialog, final String code) {
        this.owner = owner;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(final View view) {
        dialog.cancel();
        shareLevel(code);
    }

    private void shareLevel(final String code) {
        final ActivityTracker tracker = ActivityTracker.getInstance();

        // Resources and startActivity come from the current screen's context, not from the clicked
        // view.
        final ScreenContext screenContext = tracker.getScreen();

        Tracker.getInstance().trackEvent("ShareLevel", "SendCode", code, 1L);

        owner.store.putBoolean("sharegame", true);

        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(screenContext.getContext().getResources().getString(StringIds.shareText), code, tracker.getAppLink(), code));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                String.format("" + screenContext.getContext().getResources().getText(StringIds.shareSubject), screenContext.getContext().getResources().getText(StringIds.appName)));
        sendIntent.setType("text/plain");
        // createChooser shows the app picker every time, instead of using a default share target.
        screenContext.getContext().startActivity(Intent.createChooser(sendIntent, screenContext.getContext().getResources().getText(StringIds.shareChooserTitle)));
    }
}
