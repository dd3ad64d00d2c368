/*
 * Handles a yes on the rate prompt: it sets the stored gamerate flag, opens this package's store
 * listing through a market intent, then closes the dialog.
 */
package com.obbevel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.storage.SessionStore;

/**
 * Accepting the rate prompt: it is never shown again, and the app's store page opens.
 */
final class RateListener implements View.OnClickListener {
	private final SessionStore session;
	private final ActivityTracker tracker;
	private final Dialog dialog;

	RateListener(SessionStore session, ActivityTracker tracker, Dialog dialog) {
		this.session = session;
		this.tracker = tracker;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		session.putBoolean("gamerate", true);
		Context context = tracker.getScreen().getContext();
		// If no app handles the market scheme, startActivity throws before the dismiss below.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
		dialog.dismiss();
	}
}
