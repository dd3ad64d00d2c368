/*
 * Decides after a level whether to show a rate prompt or a share prompt. It builds the chosen one
 * as a translucent, untitled dialog sized from the screen width and hands it to DialogPresenter.
 * showPrompts first checks a global disable flag and then the session counters. The rate branch
 * takes precedence, and the share branch runs only when the rate conditions fail. Each builder
 * raises its session counter as it builds, so a counter above zero keeps that prompt from passing
 * its check again. Both builders refresh the shared static displayMetrics, wire listeners that act
 * on the offer or dismiss the dialog, and give both buttons one text size.
 */
package com.obbevel.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.LayoutIds;
import com.obbevel.common.ScreenContext;
import com.obbevel.common.StringIds;
import com.obbevel.common.ViewIds;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public final class PromptDialogs {
    /**
     * Overwritten with fresh metrics by each dialog builder before it reads widthPixels, and then
     * passed to DialogLayouts.getPairButtonParams.
     */
    protected static android.util.DisplayMetrics displayMetrics = null;

    public static void showPrompts(final SessionStore session) {
        try {
            if (!ObbevelActivity.promptsDisabled) {
                // Rate needs its counter at zero or below, a positive level that is a multiple of
                // 25, and no stored gamerate flag. For example, level 50 with counter 0 shows it
                // and level 60 does not. At level 275, a multiple of both 25 and 55, this branch
                // wins whenever its conditions hold.
                if (session.getInt("gameratenum", 0) <= 0 && session.getLevelNumber() > 0 && session.getLevelNumber() % 25 == 0 && !session.getBoolean("gamerate")) {
                    // show Rate dialog
                    final ActivityTracker tracker = ActivityTracker.getInstance();
                    final ScreenContext sc = tracker.getScreen();
                    final Dialog dialog = new Dialog(sc.getContext(), android.R.style.Theme_Translucent);
                    displayMetrics = new android.util.DisplayMetrics();
                    ((Activity) sc.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int windowWidth = displayMetrics.widthPixels;
                    // Height is 8/13 of the width and the window width is 10/13, both in integer
                    // maths: a 1080 px width gives 8640/13 = 664 px tall by 10800/13 = 830 px
                    // wide.
                    int windowHeight = 8 * windowWidth / 13;
                    Button[] mybutton = new Button[2];
                    dialog.getWindow().setLayout(10 * windowWidth / 13, windowHeight);

                    // A window feature must be requested before content is set, so this call has
                    // to stay ahead of setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(LayoutIds.rateDialog);
                    // Counting the showing here, before any button is pressed, is what stops the
                    // rate check from passing again, whichever button the user picks.
                    session.putInt("gameratenum", session.getInt("gameratenum", 0)+1);

                    AutoResizeTextViewNew autoTextView = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.rateTitle);
                    autoTextView.setTextSize(200.0f);
                    autoTextView.setTypeface(tracker.getScreen().getTypeface());
                    // The title box is 10/13 of the width by a seventh of it: at 1080 px that is
                    // 830 by 154, with padding of 54, 27, 54 and 18 px (left, top, right, bottom).
                    autoTextView.setLayoutParams(new LinearLayout.LayoutParams(10 * windowWidth / 13, windowWidth / 7));
                    autoTextView.setPadding(windowWidth / 20, windowWidth / 40, windowWidth / 20, windowWidth / 60);
                    autoTextView.setGravity(Gravity.CENTER_HORIZONTAL);

                    AutoResizeTextViewNew autoTextViewBody = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.rateText);
                    autoTextViewBody.setTextSize(200.0f);
                    autoTextViewBody.setTypeface(tracker.getScreen().getTypeface());
                    // Body height is the width over 3.5, truncated by the cast: 1080 / 3.5 =
                    // 308.57 becomes 308.
                    LinearLayout.LayoutParams textViewBodyLayoutParams = new LinearLayout.LayoutParams(10 * windowWidth / 13, (int) (windowWidth / 3.5));
                    autoTextViewBody.setPadding(windowWidth / 15, 0, windowWidth / 15, 0);
                    autoTextViewBody.setLayoutParams(textViewBodyLayoutParams);
                    autoTextViewBody.setGravity(Gravity.CENTER_HORIZONTAL);


                    int longestTextIndex = 0;
                    int longestTextLength = 0;

                    Button button_yes = (Button) dialog.findViewById(ViewIds.rateYes);
                    button_yes.setTypeface(tracker.getScreen().getTypeface());
                    button_yes.setGravity(Gravity.CENTER);
                    mybutton[0] = button_yes;
                    // Yes hands the session, tracker and dialog to RateListener, while No only
                    // dismisses the dialog.
                    button_yes.setOnClickListener(new RateListener(session, tracker, dialog));

                    Button button_no = (Button) dialog.findViewById(ViewIds.rateNo);
                    button_no.setTypeface(tracker.getScreen().getTypeface());
                    button_no.setGravity(Gravity.CENTER);
                    mybutton[1] = button_no;
                    button_no.setOnClickListener(new DismissListener(dialog));

                    // Both buttons share one LayoutParams object built from the metrics just read.
                    LinearLayout.LayoutParams params = DialogLayouts.getPairButtonParams(displayMetrics, false);
                    button_no.setLayoutParams(params);
                    button_yes.setLayoutParams(params);

                    //Find longest text from buttons
                    for (int i = 0; i < 2; i++) {
                        // The test is strictly greater, so on equal lengths the earlier button
                        // (yes) is kept, and if both texts are empty index 0 stays.
                        if (mybutton[i].getText().length() > longestTextLength) {
                            longestTextLength = mybutton[i].getText().length();
                            longestTextIndex = i;
                        }
                    }
                    //Set text size from longest text
                    float fontSize = ObbevelActivity.computeTextSize(mybutton[longestTextIndex]);
                    // The size computed for the longer label is applied to both buttons so the
                    // pair matches.
                    button_yes.setTextSize(fontSize);
                    button_no.setTextSize(fontSize);

                    DialogPresenter.show(dialog);
                } else if (session.getInt("sharegamenum", 0) <= 0 && session.getLevelNumber() > 0 && session.getLevelNumber() % 55 == 0 && !session.getBoolean("sharegame")) {
                    // Share needs its own counter at zero or below, a positive level that is a
                    // multiple of 55, and no stored sharegame flag, which ShareClickListener sets.
                    // Level 55 can reach here because it is not a multiple of 25.
                    showShareDialog(session);
                }
            }
        } catch (Exception e) {
            // Any exception while building either dialog, including one thrown inside
            // showShareDialog, is printed here and not rethrown.
            e.printStackTrace();
        }
    }

    private static void showShareDialog(final SessionStore session) {
        final ActivityTracker tracker = ActivityTracker.getInstance();
        final ScreenContext sc = tracker.getScreen();
        final Dialog dialog = new Dialog(sc.getContext(), android.R.style.Theme_Translucent);
        displayMetrics = new android.util.DisplayMetrics();
        ((Activity) sc.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int windowWidth = displayMetrics.widthPixels;
        // Shorter than the rate dialog at 7/12 of the width: 1080 px gives 630 px tall at the same
        // 830 px width.
        int windowHeight = 7 * windowWidth / 12;
        Button[] mybutton = new Button[2];
        dialog.getWindow().setLayout(10 * windowWidth / 13, windowHeight);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.shareDialog);
        // As with rate, counting at build time keeps the share check false afterwards.
        session.putInt("sharegamenum", session.getInt("sharegamenum", 0)+1);

        AutoResizeTextViewNew autoTextView = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.shareTitle);
        autoTextView.setTextSize(200.0f);
        autoTextView.setTypeface(tracker.getScreen().getTypeface());
        autoTextView.setLayoutParams(new LinearLayout.LayoutParams(10 * windowWidth / 13, windowWidth / 7));
        // Title padding here is the same top and bottom, 27 px each at 1080 px.
        autoTextView.setPadding(windowWidth / 20, windowWidth / 40, windowWidth / 20, windowWidth / 40);
        autoTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        Resources res = sc.getContext().getResources();

        AutoResizeTextViewNew autoTextViewBody = (AutoResizeTextViewNew) dialog.findViewById(ViewIds.shareText);
        // Unlike the rate dialog, the body text is set here by formatting the share text resource
        // with the app name.
        autoTextViewBody.setText(String.format(res.getString(StringIds.shareDialogText), res.getText(StringIds.appName)));
        autoTextViewBody.setTextSize(200.0f);
        autoTextViewBody.setTypeface(tracker.getScreen().getTypeface());
        // The body is a quarter of the width tall, 270 px at 1080 px.
        LinearLayout.LayoutParams textViewBodyLayoutParams = new LinearLayout.LayoutParams(10 * windowWidth / 13, windowWidth / 4);
        autoTextViewBody.setPadding(windowWidth / 15, 0, windowWidth / 15, 0);
        autoTextViewBody.setLayoutParams(textViewBodyLayoutParams);
        autoTextViewBody.setGravity(Gravity.CENTER_HORIZONTAL);


        int longestTextIndex = 0;
        int longestTextLength = 0;

        Button button_share = (Button) dialog.findViewById(ViewIds.shareYes);
        button_share.setTypeface(tracker.getScreen().getTypeface());
        button_share.setGravity(Gravity.CENTER);
        mybutton[0] = button_share;
        // Share goes to ShareClickListener, which records the acceptance and opens the chooser;
        // dismiss only closes the dialog.
        button_share.setOnClickListener(new ShareClickListener(session, tracker));

        Button button_dismiss = (Button) dialog.findViewById(ViewIds.shareNo);
        button_dismiss.setTypeface(tracker.getScreen().getTypeface());
        button_dismiss.setGravity(Gravity.CENTER);
        mybutton[1] = button_dismiss;
        button_dismiss.setOnClickListener(new DismissListener(dialog));

        LinearLayout.LayoutParams params = DialogLayouts.getPairButtonParams(displayMetrics, false);
        button_share.setLayoutParams(params);
        button_dismiss.setLayoutParams(params);

        //Find longest text from buttons
        for (int i = 0; i < 2; i++) {
            if (mybutton[i].getText().length() > longestTextLength) {
                longestTextLength = mybutton[i].getText().length();
                longestTextIndex = i;
            }
        }
        //Set text size from longest text
        float fontSize = ObbevelActivity.computeTextSize(mybutton[longestTextIndex]);
        button_share.setTextSize(fontSize);
        button_dismiss.setTextSize(fontSize);

        DialogPresenter.show(dialog);
    }
}
