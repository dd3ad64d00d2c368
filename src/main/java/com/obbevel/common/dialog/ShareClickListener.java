/*
 * Handles the share button. It logs a referral acceptance event and stores the sharegame flag,
 * which makes the share prompt's check fail from then on. It then opens the system chooser with a
 * plain-text send intent built from string resources.
 */
package com.obbevel.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obbevel.common.StringIds;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.tracking.EventAction;
import com.obbevel.common.tracking.EventCategory;
import com.obbevel.common.tracking.EventLabel;
import com.obbevel.common.tracking.Tracker;

final class ShareClickListener implements View.OnClickListener {
    private final SessionStore session;
    private final ActivityTracker tracker;

    ShareClickListener(SessionStore session, ActivityTracker tracker) {
        this.session = session;
        this.tracker = tracker;
    }

    @Override
    public final void onClick(View v) {
        Tracker.getInstance().trackEvent(EventCategory.FEATURE, EventAction.REFER, EventLabel.ACCEPT, 1L);
        // Setting sharegame true fails one of the conditions PromptDialogs checks, so the share
        // prompt is not offered again once accepted.
        session.putBoolean("sharegame", true);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The message format receives three arguments in order: app name, best score and package
        // name.
        share.putExtra(Intent.EXTRA_TEXT, String.format(tracker.getScreen().getContext().getResources().getString(StringIds.shareMessage), tracker.getScreen().getContext().getResources().getText(StringIds.appName), session.getBestScore(), tracker.getScreen().getContext().getPackageName()));
        // the subject resource text itself is the format string
        share.putExtra(Intent.EXTRA_SUBJECT, String.format("" + tracker.getScreen().getContext().getResources().getText(StringIds.shareSubject), tracker.getScreen().getContext().getResources().getText(StringIds.appName)));
        // With the text/plain type, the chooser offers apps that accept plain-text ACTION_SEND.
        share.setType("text/plain");
        tracker.getScreen().getContext().startActivity(Intent.createChooser(share, tracker.getScreen().getContext().getResources().getText(StringIds.shareChooserTitle)));
    }
}
