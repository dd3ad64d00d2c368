/*
 * Coordinates sharing and loading of level data by share code. shareLevel looks for a code cached
 * in the store under "levelcontent=" plus the level data. If one is found, it shows the share
 * dialog at once; if not, it starts an upload whose ShareResultHandler caches the new code and
 * then shows the dialog. loadLevel starts a ShareThread and hands the result to the callback
 * through LoadResultHandler. Both handlers and SendCodeListener read the package-visible store,
 * levelData and listener fields.
 */
package com.obbevel.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.LayoutIds;
import com.obbevel.common.ScreenContext;
import com.obbevel.common.StringIds;
import com.obbevel.common.ViewIds;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.dialog.DialogLayouts;
import com.obbevel.common.dialog.DialogPresenter;
import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public final class ShareController {
    SessionStore store;
    String gameName;
    String levelData;
    ShareCallback listener = null;

    public ShareController(ShareCallback listener, SessionStore store, String gameName, String levelData) {
        this.listener = listener;
        this.gameName = gameName;
        this.levelData = levelData;
        this.store = store;
    }

    public final void shareLevel(final Context context) {
        // The key contains the whole level data, so identical level content reuses one code.
        if (store.getString("levelcontent=" + levelData) != null) {
            final Spanned text = Html.fromHtml(context.getResources().getString(StringIds.shareCodeIntro) + " <font color=yellow>" + store.getString("levelcontent=" + levelData) + "</font>.<br>"
            + context.getResources().getString(StringIds.shareCodeHint));
            showShareDialog(StringIds.shareTitle, text, StringIds.shareButton, store.getString("levelcontent=" + levelData));
        }
        else {
            // Each upload or load shows a modal spinner, which the result handler dismisses.
            final ProgressDialog progress = ProgressDialog.show(context, "", context.getResources().getString(StringIds.loading), true);

            new ShareUploadThread(new ShareResultHandler(this, progress, context), gameName, store.getUserId(), levelData).start();
        }
    }

    public final void loadLevel(final Context context, final String code) {
        final ProgressDialog progress = ProgressDialog.show(context, "", context.getResources().getString(StringIds.loading), true);

        new ShareThread(new LoadResultHandler(this, progress, code, context), gameName, store.getUserId(), code).start();
    }

    /**
     * The current screen's context must be an Activity, and the current screen itself an
     * ObbevelActivity; the casts below throw ClassCastException otherwise.
     */
    public final void showShareDialog(final int title, final Spanned message, final int btntxtid, final String code) {
        final ActivityTracker tracker = ActivityTracker.getInstance();

        final ScreenContext screenContext = tracker.getScreen();

        final Dialog dialog = new Dialog(screenContext.getContext(), android.R.style.Theme_Translucent);

        final DisplayMetrics metrics = new DisplayMetrics();

        final Activity activity = (Activity) screenContext.getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int screenWidth = metrics.widthPixels;

        // Both sizes derive from screen width: a 1080 px width gives a dialog of 830 by 720, a
        // title 154 high and a message area 360 high.
        final int width = screenWidth * 10 / 13;
        final int height = screenWidth * 8 / 12;

        dialog.getWindow().setLayout(width, height);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(LayoutIds.messageDialog);

        final AutoResizeTextViewNew titleView = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogTitle);
        titleView.setTextSize(200.0f);
        titleView.setTypeface(tracker.getScreen().getTypeface());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(width, screenWidth / 7));
        titleView.setText(title);
        titleView.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, 0);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);

        final AutoResizeTextViewNew messageView = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.dialogMessage);
        messageView.setSingleLine(false);
        messageView.setTextSize(200.0f);
        messageView.setTypeface(tracker.getScreen().getTypeface());

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, screenWidth / 3);

        messageView.setPadding(screenWidth / 25, 0, screenWidth / 25, 0);

        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);

        final Button btn = (Button) dialog.findViewById(ViewIds.dialogButton);

        btn.setShadowLayer(3.0f, -1.0f, 2.0f, Color.BLACK);
        btn.setText(btntxtid);
        btn.setBackgroundDrawable(screenContext.getContext().getResources().getDrawable(DrawableIds.buttonBackground));
        btn.setTypeface(tracker.getScreen().getTypeface());
        btn.setGravity(Gravity.CENTER);
        // The listener receives the dialog so it can close it, and the code that goes into the
        // share text.
        btn.setOnClickListener(new SendCodeListener(this, dialog, code));

        btn.setLayoutParams(DialogLayouts.getSingleButtonParams(metrics));

        final ObbevelActivity obbevelActivity = (ObbevelActivity) tracker.getScreen();
        btn.setTextSize(ObbevelActivity.computeTextSize(btn));
        obbevelActivity.adjustButton(btn);

        dialog.setCancelable(true);

        // A tap outside the dialog or the back key closes it without sharing.
        dialog.setCanceledOnTouchOutside(true);

        DialogPresenter.show(dialog);
    }
}
