/*
 * Shows dialogs on the activity the ActivityTracker holds, skipping the call when that activity is
 * finishing, and builds a one-button message dialog sized from the screen width. showMessage
 * inflates the message layout, sizes its title, message and button as fractions of widthPixels,
 * styles the button through ObbevelActivity and hands the dialog to show. The tracked screen must
 * be an ObbevelActivity, or the casts fail.
 */
package com.obbevel.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevel.common.LayoutIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ScreenContext;
import com.obbevel.common.ViewIds;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.device.DeviceHelper;
import com.obbevel.common.ui.AutoResizeTextViewNew;

/**
 * Shows the game's dialogs on the tracked screen, and builds its plain message dialog.
 */
public final class DialogPresenter {

	/**
	 * A dialog is shown only while its activity is not finishing.
	 */
	public static void show(Dialog dialog) {
		Activity activity = (Activity) ActivityTracker.getInstance().getScreen().getContext();
		// Showing a dialog on a finishing activity can throw a window token error, so the call is
		// skipped then.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	public static void showWithView(Dialog dialog, DeviceHelper deviceHelper) {
		show(dialog);
	}

	public static void showMessage(int title, int message, int button) {
		// Resolves the message id to text through the tracked screen and centers it.
		showMessage(title, ActivityTracker.getInstance().getScreen().getContext().getString(message), button,
				android.view.Gravity.CENTER);
	}

	/**
	 * A title, a message laid out by the given gravity, and one button that closes the dialog.
	 */
	public static void showMessage(int title, String message, int buttonText, int gravity) {
		ScreenContext screen = ActivityTracker.getInstance().getScreen();
		Dialog dialog = new Dialog(screen.getContext(), android.R.style.Theme_Translucent);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) screen.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The dialog is 10/13 of the screen width wide and 8/12 of it tall; e.g. widthPixels 1080
		// gives 830 by 720.
		int width = metrics.widthPixels * 10 / 13;
		dialog.getWindow().setLayout(width, metrics.widthPixels * 8 / 12);
		// Must come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.messageDialog);

		AutoResizeTextViewNew titleView = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogTitle);
		titleView.setTextSize(200);
		titleView.setTypeface(screen.getTypeface());
		titleView.setLayoutParams(new LinearLayout.LayoutParams(width, metrics.widthPixels / 7));
		titleView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		titleView.setText(title);

		AutoResizeTextViewNew messageView = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogMessage);
		messageView.setTextSize(200);
		messageView.setTypeface(screen.getTypeface());
		messageView.setLayoutParams(new LinearLayout.LayoutParams(width, metrics.widthPixels / 3));
		messageView.setPadding(metrics.widthPixels / 25, 0, metrics.widthPixels / 25, 0);
		messageView.setGravity(gravity);
		messageView.setText(message);

		Button button = (Button) dialog.findViewById(ViewIds.dialogButton);
		button.setText(buttonText);
		button.setLayoutParams(DialogLayouts.getSingleButtonParams(metrics));
		((ObbevelActivity) screen).adjustButton(button);
		// Runs after the layout params are set, since computeTextSize reads them; at width 1080
		// the button is 432 by 135, so a 2-letter label gets min(54, 345.6) = 54 px.
		button.setTextSize(ObbevelActivity.computeTextSize(button));
		button.setOnClickListener(new DismissListener(dialog));

		show(dialog);
	}
}
