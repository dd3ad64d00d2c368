/*
 * Builds and shows the game's modal dialogs: a name prompt before a score upload, an upload
 * spinner, a score summary, and an options screen. Each show method reads the current screen from
 * ActivityTracker. It sizes the window and views as fractions of the display width in pixels, or
 * in fixed dp on some devices, and hands the dialog to DialogPresenter. Buttons and checkboxes use
 * small listener classes that hold this factory and reach the shared SessionStore through its
 * package-visible settings field. The result dialog's retry button leads back to the name prompt.
 */
package com.obbevel.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.LayoutIds;
import com.obbevel.common.StringIds;
import com.obbevel.common.ViewIds;
import com.obbevel.common.ScreenContext;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.device.DeviceHelper;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.records.RecordClient;
import com.obbevel.common.records.RecordThread;
import com.obbevel.common.records.ScoreCalculator;
import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public final class DialogFactory {

	/**
	 * Shared with the listener classes in this package, which read and write it through
	 * factory.settings. It also supplies the player name, user id, scores and record ids used
	 * below.
	 */
	SessionStore settings;
	DeviceHelper deviceHelper;
	/**
	 * Each method that builds a custom dialog refills this with the current display metrics and
	 * then passes it to DialogLayouts for button sizes. It is null until the first such call.
	 */
	protected DisplayMetrics displayMetrics = null;

	public DialogFactory(SessionStore settings,
			DeviceHelper deviceHelper) {
		this.settings = settings;

		this.deviceHelper = deviceHelper;

	}

	/**
	 * Asks for a player name before a score is submitted; OK and the Enter key both go through
	 * listeners that carry the same score, game type, game name and send flags.
	 */
	public final void showEditDialog(int record, String gameType,
			String gameName, boolean sendBest, boolean sendTotal) {
		// The dialog is built on whatever screen the tracker reports as current. Its context is
		// cast to Activity below to read the display size.
		ActivityTracker tracker = ActivityTracker.getInstance();
		ScreenContext context = tracker.getScreen();

		final Dialog dialog = new Dialog(context.getContext(),
				android.R.style.Theme_Translucent);

		displayMetrics = new DisplayMetrics();

		((Activity) context.getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int dialogWidth = displayMetrics.widthPixels;

		// The window size follows the display width in pixels. At 1080 px the window is 11*1080/13
		// = 913 wide by 7*1080/11 = 687 high, using integer division.
		dialog.getWindow().setLayout(11 * dialogWidth / 13,
				7 * dialogWidth / 11);
		// Android requires the no-title feature to be requested before setContentView, so this
		// order must be kept.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.editDialog);

		AutoResizeTextViewNew titleTextView = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.editTitle);
		titleTextView.setTextSize(200);
		titleTextView.setTypeface(tracker.getScreen().getTypeface());
		// The title spans the window width and is 2/15 of the display width high. At 1080 px that
		// is 913 by 144, with 54 px side padding and 27 px top padding.
		titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
				11 * dialogWidth / 13, 2 * dialogWidth / 15));
		titleTextView.setPadding(dialogWidth / 20, dialogWidth / 40,
				dialogWidth / 20, 0);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		AutoResizeTextViewNew successfulTextView = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.editMessage);
		successfulTextView.setTextColor(Color.WHITE);
		successfulTextView.setTextSize(200);
		successfulTextView.setTypeface(tracker.getScreen().getTypeface());
		successfulTextView.setPadding(dialogWidth / 8, 0, dialogWidth / 8, 0);
		successfulTextView.setLayoutParams(new LinearLayout.LayoutParams(
				12 * dialogWidth / 13, dialogWidth / 6));

		final EditText userEditText = (EditText) dialog
				.findViewById(ViewIds.editName);
		// Prefilled with the stored player name, so a returning player can confirm it unchanged.
		userEditText.setText(settings.getPlayerName());
		userEditText.setBackgroundResource(DrawableIds.editTextBackground);
		userEditText.setSingleLine(true);
		// The key listener and the OK listener get identical arguments, so pressing Enter and
		// tapping OK carry the same score, game type, game name and send flags.
		userEditText.setOnKeyListener(new EditKeyListener(this, dialog,
				userEditText, record, gameType, gameName, sendBest,
				sendTotal));

		final Button mButtonOK = (Button) dialog
				.findViewById(ViewIds.editOkButton);
		mButtonOK.setTypeface(tracker.getScreen().getTypeface());
		mButtonOK.setGravity(Gravity.CENTER);

		mButtonOK.setOnClickListener(new EditClickListener(this, dialog,
				userEditText, record, gameType, gameName, sendBest,
				sendTotal));

		final Button cButtonCancel = (Button) dialog
				.findViewById(ViewIds.editCancelButton);
		cButtonCancel.setTypeface(tracker.getScreen().getTypeface());
		cButtonCancel.setGravity(Gravity.CENTER);
		// Cancel only closes the dialog and passes nothing on.
		cButtonCancel.setOnClickListener(new DismissClickListener(this, dialog));

		// Both buttons share one LayoutParams instance, so they come out the same size.
		LinearLayout.LayoutParams okParams = DialogLayouts.getPairButtonParams(
				displayMetrics, false);
		mButtonOK.setLayoutParams(okParams);

		cButtonCancel.setLayoutParams(okParams);

		// Finds the button with the longest label. The strict comparison keeps the first button on
		// a tie; for example OK (2 chars) against Cancel (6 chars) picks Cancel at index 1.
		int maxItem = 0;
		int maxSize = 0;
		Button[] btnArray = new Button[] { mButtonOK, cButtonCancel };
		for (int i = 0; i < btnArray.length; i++) {
			if (btnArray[i].getText().length() > maxSize) {
				maxSize = btnArray[i].getText().length();
				maxItem = i;
			}
			btnArray[i].setShadowLayer(3, -1, 2, Color.BLACK);
		}
		ObbevelActivity baseActivity = (ObbevelActivity) tracker.getScreen();
		// The size computed for the longest label is applied to both buttons, so their text
		// matches and the longer label still fits.
		float maxTextSize = ObbevelActivity.computeTextSize(btnArray[maxItem]);
		mButtonOK.setTextSize(maxTextSize);
		baseActivity.adjustButton(mButtonOK);

		baseActivity.adjustButton(cButtonCancel);
		cButtonCancel.setTextSize(maxTextSize);

		// Not cancelable, so the back key cannot close it; only its buttons or the Enter key act
		// on it.
		dialog.setCancelable(false);

		DialogPresenter.show(dialog);
	}

	/**
	 * Shows an indeterminate spinner and starts up to two background uploads on RecordThread. A
	 * totals record is sent when sendBest is set, and a per-game record is sent unless sendTotal
	 * is set. Each thread's listener receives the same progress dialog and the current screen.
	 */
	public final void showProgressDialog(final String userName,
			final int record, final String gameType,
			final String description, final boolean sendBest,
			final boolean sendTotal) {

		ActivityTracker tracker = ActivityTracker.getInstance();
		final ScreenContext scontext = tracker.getScreen();

		// Empty title and indeterminate mode; nothing in this method closes the spinner except the
		// no-upload case below.
		ProgressDialog progressDialog = ProgressDialog.show(scontext.getContext(), "",
				scontext.getContext().getResources()
						.getString(StringIds.progressMessage), true);

		// The per-game record carries the score and the caller's description under the given game
		// type.
		RecordClient gameClient = new RecordClient(tracker.getAppContext(), gameType,
				settings.getUserId(), userName, record,
				description);

		// The totals client sends the best score as the record and the total score as its description.
		RecordClient totalClient = new RecordClient(tracker.getAppContext(),
				"total", settings.getUserId(), userName,
				settings.getBestScore(), settings.getTotalScore() + "");

		// The four flag combinations work out as follows: best alone runs both threads, best and
		// total runs only the totals thread, neither runs only the game thread, and total alone
		// runs none.
		if (sendBest) {
			new RecordThread(new TotalRecordListener(this, sendTotal,
					progressDialog, scontext,
					tracker), totalClient).start();

		}

		if (!sendTotal) {
			new RecordThread(new GameRecordListener(this, progressDialog,
					record, scontext, gameType,
					tracker), gameClient).start();
		} else if (!sendBest) {
			// Neither upload runs, so no answer would close the spinner
			progressDialog.dismiss();
		}

	}

	/**
	 * Takes one of two paths. When both a best and a total record id are stored (neither is -1), a
	 * plain message dialog shows the summary. Otherwise a custom dialog, sized per device, adds a
	 * retry button that reopens the name prompt.
	 */
	public final void showResultDialog() {

		if (settings.getBestRecordId() != -1 && settings.getTotalRecordId() != -1) {
			ActivityTracker tracker = ActivityTracker.getInstance();
			ScreenContext context = tracker.getScreen();
			Resources res = tracker.getScreen().getContext()
					.getResources();
			// The summary is the formatted score, then the best line and the total line, each
			// after a blank line.
			String successMessage = String.format(
					res.getString(StringIds.scoreFormat),
					settings.getScore())
					+ bestScoreLine() + totalScoreLine();

			int place = ScoreCalculator.fetchPlace(settings
					.getScore());

			// A place line is added only for a positive place; places above 100 use the format
			// string meant for large values.
			boolean hasPlace = place > 0;

			String placeLabel = context
					.getContext()
					.getResources()
					.getString(
							StringIds.prePlayLabel);

			// For example, place 7 gives "7" and place 250 uses the large-value format with 250. A
			// place of 0 or less picks the none string, which the hasPlace check then leaves out.
			String placeText = place > 0 ? place > 100 ? String
					.format(context
							.getContext()
							.getResources()
							.getString(
									StringIds.prePlayOverFormat),
							place)
					: String.valueOf(place)
					: context.getContext()
							.getResources()
							.getString(
									StringIds.prePlayNone);
			if (hasPlace) {
				successMessage += "\n\n" + placeLabel + " "
						+ placeText;
			}

			// Left gravity keeps the multi-line summary aligned on the left.
			DialogPresenter.showMessage(StringIds.resultTitle,
					successMessage, StringIds.resultButton,
					Gravity.LEFT);

		} else {
			ActivityTracker tracker = ActivityTracker.getInstance();
			ScreenContext context2 = tracker.getScreen();

			final Dialog dialog = new Dialog(context2.getContext(),
					android.R.style.Theme_Translucent);

			// The full-screen flag keeps the status bar hidden while this dialog is up.
			Window window = dialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			Resources res = tracker.getScreen().getContext()
					.getResources();
			// The same summary and place text are built as in the first branch, this time for the
			// custom layout.
			String successMessage = String.format(
					res.getString(StringIds.scoreFormat),
					settings.getScore())
					+ bestScoreLine() + totalScoreLine();

			int place = ScoreCalculator.fetchPlace(settings
					.getScore());

			String placeLabel = context2
					.getContext()
					.getResources()
					.getString(
							StringIds.prePlayLabel);
			String placeText = place > 0 ? place > 100 ? String
					.format(context2
							.getContext()
							.getResources()
							.getString(
									StringIds.prePlayOverFormat),
							place)
					: String.valueOf(place)
					: context2.getContext()
							.getResources()
							.getString(
									StringIds.prePlayNone);

			boolean hasPlace = place > 0;

			if (hasPlace) {
				successMessage += "\n\n" + placeLabel + " "
						+ placeText;
			}

			displayMetrics = new DisplayMetrics();

			((Activity) context2.getContext()).getWindowManager()
					.getDefaultDisplay().getMetrics(displayMetrics);
			int dialogWidth = displayMetrics.widthPixels;

			// The window size depends on the device. With the dialog view shown, a display exactly
			// 1800 px wide gets 513 dp and a wide layout gets 508 dp. Under that condition, 480 px
			// or less gets 11/15 of the width and anything else gets 342 dp. Without the dialog
			// view, the window is 11/15 of the width by 8.5/13 of it.
			if (deviceHelper.showsDialogView()) {
				if (displayMetrics.widthPixels == 1800) {

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(LayoutIds.resultDialog);

					// The height is 8.8/11 of the width, so at 1800 px it is 8.8*1800/11 = 1440
					// px.
					dialog.getWindow().setLayout(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 508 + 5,
									context2.getContext().getResources()

									.getDisplayMetrics()),
							(int) (8.8 * dialogWidth / 11));
				} else if (deviceHelper.isWideLayout()) {
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(LayoutIds.resultDialog);

					dialog.getWindow().setLayout(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 508,
									context2.getContext().getResources()

									.getDisplayMetrics()),
							(int) (8.8 * dialogWidth / 11));
				} else {

					if (displayMetrics.widthPixels <= 480) {
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(LayoutIds.resultDialog);
						dialog.getWindow().setLayout(11 * dialogWidth / 15,
								(int) (8.8 * dialogWidth / 11));
					} else {

						// The height is 8.8/13 of the width plus 50 dp. At 720 px and density 2
						// that is 487 + 100 = 587 px.
						int estHeight = (int) (8.8 * dialogWidth / 13 + TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
										50, context2.getContext().getResources()

												.getDisplayMetrics()));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(LayoutIds.resultDialog);

						dialog.getWindow().setLayout(
								(int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 342,
										context2.getContext().getResources()

										.getDisplayMetrics()),
								estHeight);

					}

				}

			} else {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(LayoutIds.resultDialog);
				// At 720 px this gives 11*720/15 = 528 by (int)(8.5*720/13) = 470.
				dialog.getWindow().setLayout(11 * dialogWidth / 15,
						(int) (8.5 * dialogWidth / 13));
			}

			RelativeLayout alertLinearLayout = (RelativeLayout) dialog
					.findViewById(ViewIds.resultLayout);
			// Cleared on both paths, but only the dialog-view path adds content back into this
			// layout.
			alertLinearLayout.removeAllViews();

			AutoResizeTextViewNew titleTextView = (AutoResizeTextViewNew) dialog
					.findViewById(ViewIds.resultTitle);
			titleTextView.setTextSize(200);
			titleTextView.setTypeface(tracker.getScreen().getTypeface());
			titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);

			AutoResizeTextViewNew successfulTextView = (AutoResizeTextViewNew) dialog
					.findViewById(ViewIds.resultMessage);
			successfulTextView.setText(successMessage);
			successfulTextView.setTypeface(tracker.getScreen().getTypeface());

			successfulTextView.setTextColor(Color.WHITE);
			successfulTextView.setTextSize(200);

			// The title and message sizes follow the same device cases as the window above, so the
			// text fits inside it.
			if (deviceHelper.showsDialogView()) {

				alertLinearLayout.setPadding(displayMetrics.widthPixels / 40,
						0, displayMetrics.widthPixels / 40, 0);

				View ad = deviceHelper.getDialogView(dialog);

				// detach the view from a previous parent before adding it here
				if (ad.getParent() != null
						&& ad.getParent() instanceof ViewGroup) {
					((ViewGroup) ad.getParent()).removeAllViews();
				}
				// Android's addView throws IllegalStateException for a view that still has a
				// parent, which is why the detach step must come first.
				alertLinearLayout.addView(ad, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				deviceHelper.onDialogViewAdded();

				if (deviceHelper.isWideLayout()) {
					titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 508,
									context2.getContext().getResources()

									.getDisplayMetrics()), dialogWidth / 5));
					titleTextView.setPadding(dialogWidth / 20,
							dialogWidth / 40, dialogWidth / 20,
							dialogWidth / 30);
					successfulTextView
							.setLayoutParams(new LinearLayout.LayoutParams(
									(int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											508, context2
													.getContext()
													.getResources()

													.getDisplayMetrics()),
									dialogWidth / 3));
					successfulTextView.setPadding(dialogWidth / 10, 0,
							dialogWidth / 10,

							dialogWidth / 20);
					successfulTextView.setGravity(Gravity.CENTER);
				} else if (displayMetrics.widthPixels <= 480) {
					titleTextView
							.setLayoutParams(new LinearLayout.LayoutParams(
									11 * dialogWidth / 15, dialogWidth / 6));
					successfulTextView
							.setLayoutParams(new LinearLayout.LayoutParams(
									11 * dialogWidth / 15, dialogWidth / 3));
					successfulTextView.setGravity(Gravity.CENTER);
				} else {

					titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 342,
									context2.getContext().getResources()

									.getDisplayMetrics()), dialogWidth / 5));
					titleTextView.setPadding(dialogWidth / 20,
							dialogWidth / 40, dialogWidth / 20,
							dialogWidth / 30);
					// The message height is 5/16.35 of the width; at 720 px that is
					// (int)(3600/16.35) = 220 px.
					LinearLayout.LayoutParams successfulParams = new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 342, context2
											.getContext()
											.getResources()

											.getDisplayMetrics()),
							(int) (5 * dialogWidth / 16.35));
					successfulTextView.setGravity(Gravity.CENTER);
					successfulTextView.setLayoutParams(successfulParams);

					successfulTextView.setPadding(dialogWidth / 10, 0,
							dialogWidth / 10,

							dialogWidth / 20);
					successfulTextView.setGravity(Gravity.CENTER);
				}

			} else {
				// Without the dialog view, the title and message both take 11/15 of the width,
				// with heights of 1/6 and 1/3 of it.
				titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
						11 * dialogWidth / 15, dialogWidth / 6));
				titleTextView.setPadding(dialogWidth / 20, dialogWidth / 40,
						dialogWidth / 20, dialogWidth / 40);
				successfulTextView.setPadding(dialogWidth / 10, 0,
						dialogWidth / 10, 0);
				successfulTextView
						.setLayoutParams(new LinearLayout.LayoutParams(
								11 * dialogWidth / 15, dialogWidth / 3));
				successfulTextView.setGravity(Gravity.CENTER);
			}

			final Button okButton = (Button) dialog
					.findViewById(ViewIds.resultOkButton);
			okButton.setShadowLayer(3, -1, 2, Color.BLACK);
			okButton.setBackgroundDrawable(context2.getContext()
					.getResources()
					.getDrawable(DrawableIds.buttonBackground));
			okButton.setTypeface(tracker.getScreen().getTypeface());
			okButton.setGravity(Gravity.CENTER);

			// OK closes the dialog by cancelling it, like the other close buttons here.
			okButton.setOnClickListener(new DismissClickListener(this, dialog));

			if (settings.getBestRecordId() != -1
					&& settings.getTotalRecordId() != -1) {
				okButton.setLayoutParams(DialogLayouts.getSingleButtonParams(displayMetrics));
				ObbevelActivity baseActivity2 = (ObbevelActivity) tracker.getScreen();
				float maxTextSize2 = ObbevelActivity.computeTextSize(okButton);

				baseActivity2.adjustButton(okButton);
				okButton.setTextSize(maxTextSize2);

			} else {
				LinearLayout.LayoutParams okParams;
				// Only devices that show the dialog view can get the wide-layout pair size. All
				// other devices get the narrow pair size.
				if (deviceHelper.showsDialogView()) {
					okParams = DialogLayouts.getPairButtonParams(displayMetrics,
							deviceHelper.isWideLayout());
				} else {
					okParams = DialogLayouts.getPairButtonParams(displayMetrics, false);
				}

				final Button retryButton = (Button) dialog
						.findViewById(ViewIds.resultSubmitButton);

				retryButton.setShadowLayer(3, -1, 2, Color.BLACK);
				retryButton.setBackgroundDrawable(context2
						.getContext()
						.getResources()
						.getDrawable(
								DrawableIds.buttonBackground));
				retryButton.setTypeface(tracker.getScreen().getTypeface());
				retryButton.setGravity(Gravity.CENTER);
				// Retry reopens the name prompt under the classic game type.
				retryButton.setOnClickListener(new RetryClickListener(this,
						dialog, "classic"));
				retryButton.setLayoutParams(okParams);

				okButton.setLayoutParams(okParams);
				// As in the name prompt, the longer of the two labels decides one text size for
				// both buttons.
				int maxItem = 0;
				int maxSize = 0;
				Button[] btnArray = new Button[] { okButton, retryButton };

				for (int i = 0; i < btnArray.length; i++) {
					if (btnArray[i].getText().length() > maxSize) {
						maxSize = btnArray[i].getText()
								.length();
						maxItem = i;

					}
				}

				ObbevelActivity baseActivity3 = (ObbevelActivity) tracker.getScreen();
				float maxTextSize = ObbevelActivity.computeTextSize(btnArray[maxItem]);

				baseActivity3.adjustButton(okButton);
				baseActivity3.adjustButton(retryButton);

				okButton.setTextSize(maxTextSize);
				retryButton.setTextSize(maxTextSize);

			}

			// Shown through the presenter together with the device helper, unlike the other
			// dialogs here.
			DialogPresenter.showWithView(dialog, deviceHelper);

		}
	}

	/**
	 * Builds the best-score line, preceded by a blank line. It reads the format string from the
	 * current screen's resources on each call.
	 */
	private String bestScoreLine() {
		return "\n\n"
				+ String.format(

						ActivityTracker.getInstance().getScreen().getContext()
								.getResources()
								.getString(
										StringIds.bestScoreFormat),
						settings.getBestScore());
	}

	/**
	 * Same as bestScoreLine, but uses the total score and its own format string.
	 */
	private String totalScoreLine() {
		return "\n\n"
				+ String.format(

						ActivityTracker.getInstance().getScreen().getContext()
								.getResources()
								.getString(
										StringIds.totalScoreFormat),
						settings.getTotalScore());
	}

	/**
	 * Builds the options dialog. Music, sound, hint, extra and third checkboxes each start from
	 * the current state and pass changes to their own listener.
	 */
	public final void showOptionsDialog() {

		ActivityTracker tracker = ActivityTracker.getInstance();
		ScreenContext context = tracker.getScreen();
		final Dialog dialog = new Dialog(context.getContext(),
				android.R.style.Theme_Translucent);

		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		displayMetrics = new DisplayMetrics();

		((Activity) context.getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int dialogWidth = displayMetrics.widthPixels;

		// Holds the labels whose text lengths pick a shared size below. Only indices 0 to 4 are
		// filled and read.
		final TextView[] tvArray = new TextView[8];
		// At 1080 px the window is 10*1080/13 = 830 wide by 7*1080/14 = 540 high.
		dialog.getWindow().setLayout(10 * dialogWidth / 13,
				7 * dialogWidth / 14);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.optionsDialog);

		AutoResizeTextViewNew titleTextView = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.optionsTitle);
		titleTextView.setTextSize(200);
		titleTextView.setTypeface(tracker.getScreen().getTypeface());

		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
				10 * dialogWidth / 13, dialogWidth / 8));
		titleTextView.setPadding(dialogWidth / 20, 0, dialogWidth / 20,
				dialogWidth / 40);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		final TextView musicLabel = (TextView) dialog
				.findViewById(ViewIds.musicLabel);
		tvArray[0] = musicLabel;
		musicLabel.setTypeface(tracker.getScreen().getTypeface());
		musicLabel.setTextColor(Color.WHITE);
		musicLabel.setTextSize(200);
		musicLabel.setPadding(dialogWidth / 20, 0, 0, 0);
		musicLabel.setLayoutParams(new LinearLayout.LayoutParams(
				8 * dialogWidth / 13, dialogWidth / 10));
		musicLabel.setText(StringIds.musicLabel);

		final CheckBox musicCheckbox = (CheckBox) dialog
				.findViewById(ViewIds.musicCheckbox);

		// The checked states are set before the listeners are attached, so this initial setup does
		// not write anything back to the settings.
		if (MusicPlayer.getInstance()
				.isEnabled()) {
			musicCheckbox.setChecked(true);
		} else {
			musicCheckbox.setChecked(false);

		}
		musicCheckbox
				.setOnCheckedChangeListener(new MusicToggleListener(this));

		final TextView soundLabel = (TextView) dialog
				.findViewById(ViewIds.soundLabel);
		tvArray[1] = soundLabel;
		soundLabel.setTypeface(tracker.getScreen().getTypeface());
		soundLabel.setTextColor(Color.WHITE);
		soundLabel.setTextSize(200);
		soundLabel.setPadding(dialogWidth / 20, 0, 0, 0);

		soundLabel.setLayoutParams(new LinearLayout.LayoutParams(
				8 * dialogWidth / 13, dialogWidth / 10));

		final CheckBox soundCheckbox = (CheckBox) dialog
				.findViewById(ViewIds.soundCheckbox);

		if (SoundManager.getInstance().isEnabled()) {
			soundCheckbox.setChecked(true);
		} else {
			soundCheckbox.setChecked(false);
		}

		soundCheckbox
				.setOnCheckedChangeListener(new SoundToggleListener(this));

		final TextView hintLabel = (TextView) dialog
				.findViewById(ViewIds.hintLabel);
		tvArray[2] = hintLabel;
		hintLabel.setTypeface(tracker.getScreen().getTypeface());
		hintLabel.setTextColor(Color.WHITE);
		hintLabel.setTextSize(200);
		hintLabel.setPadding(dialogWidth / 20, 0, 0, 0);

		// The hint, extra and third labels get 0 by 0 layout params, so they take up no space in
		// the layout.
		hintLabel
				.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		final CheckBox hintCheckbox = (CheckBox) dialog
				.findViewById(ViewIds.hintCheckbox);
		if (settings.isHintEnabled()) {
			hintCheckbox.setChecked(true);
		} else {
			hintCheckbox.setChecked(false);
		}

		hintCheckbox.setOnCheckedChangeListener(new HintToggleListener(this));

		AutoResizeTextViewNew extraLabel = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.extraLabel);
		tvArray[3] = extraLabel;
		extraLabel.setTypeface(tracker.getScreen().getTypeface());
		extraLabel.setTextColor(Color.WHITE);
		extraLabel.setTextSize(200);
		extraLabel.setPadding(dialogWidth / 20, 0, 0, 0);

		extraLabel.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		final CheckBox extraCheckbox = (CheckBox) dialog
				.findViewById(ViewIds.extraCheckbox);
		if (settings.isExtraEnabled()) {
			extraCheckbox.setChecked(true);
		} else {
			extraCheckbox.setChecked(false);
		}

		extraCheckbox.setOnCheckedChangeListener(new ExtraToggleListener(this));

		AutoResizeTextViewNew thirdLabel = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.thirdLabel);
		tvArray[4] = thirdLabel;
		thirdLabel.setTypeface(tracker.getScreen().getTypeface());
		thirdLabel.setTextColor(Color.WHITE);
		thirdLabel.setTextSize(200);
		thirdLabel.setPadding(dialogWidth / 20, 0, 0, 0);

		thirdLabel
				.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		final CheckBox thirdCheckbox = (CheckBox) dialog
				.findViewById(ViewIds.thirdCheckbox);

		if (settings.isThirdEnabled()) {
			thirdCheckbox.setChecked(true);
		} else {
			thirdCheckbox.setChecked(false);
		}

		thirdCheckbox
				.setOnCheckedChangeListener(new ThirdToggleListener(this));

		final Button cOK = (Button) dialog
				.findViewById(ViewIds.optionsOkButton);

		cOK.setShadowLayer(3, -1, 2, Color.BLACK);
		cOK.setBackgroundDrawable(context.getContext().getResources()
				.getDrawable(DrawableIds.buttonBackground));
		cOK.setTypeface(tracker.getScreen().getTypeface());
		cOK.setPadding(dialogWidth / 30, 0, dialogWidth / 30, 0);
		cOK.setGravity(Gravity.CENTER);

		// OK only closes the dialog; each checkbox change has already been passed to its listener.
		cOK.setOnClickListener(new DismissClickListener(this, dialog));

		cOK.setLayoutParams(DialogLayouts.getSingleButtonParams(displayMetrics));

		ObbevelActivity baseActivity = (ObbevelActivity) tracker.getScreen();
		float maxTextSize = ObbevelActivity.computeTextSize(cOK);

		baseActivity.adjustButton(cOK);

		cOK.setTextSize(maxTextSize);

		// The longest of the five labels decides the size, and a tie keeps the earlier label.
		int maxItem = 0;
		int maxLength = 0;

		for (int i = 0; i < 5; i++) {
			if (tvArray[i].getText().length() > maxLength) {
				maxLength = tvArray[i].getText().length();
				maxItem = i;
			}
		}
		// getTextSize returns pixels. A label reporting 30 px therefore gives 30*20 + 200 = 800
		// for the hint, extra and third labels, while music and sound get a fixed 29.
		float maxTextSize_ = tvArray[maxItem].getTextSize() * 20;
		maxTextSize_ += 200;
		musicLabel.setTextSize(29);
		soundLabel.setTextSize(29);
		hintLabel.setTextSize(maxTextSize_);
		extraLabel.setTextSize(maxTextSize_);
		thirdLabel.setTextSize(maxTextSize_);

		DialogPresenter.show(dialog);
	}
}
