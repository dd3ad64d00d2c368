/*
 * Shows a message as a full-screen, non-focusable popup of centered, shadowed white text. A shared
 * handler dismisses it after the given delay. Popup size comes from display metrics that are read
 * once and then cached.
 */
package com.obbevel.common.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.common.StyleIds;

public final class ToastHelper {
    /**
     * Built at class load with no looper argument, so it posts to the looper of the thread that
     * first loads this class.
     */
    private static Handler handler = new Handler();

    public static int colorCyan = Color.CYAN;
    public static int colorGreen = Color.GREEN;
    public static int colorBlue = Color.BLUE;
    public static int colorYellow = Color.YELLOW;
    public static int colorWhite = Color.WHITE;
    public static int colorRed = Color.RED;
    private static android.util.DisplayMetrics displayMetrics = null;
    /**
     * Reads the metrics only on the first call; later calls, from any activity, get the same
     * cached object.
     */
    private static android.util.DisplayMetrics getDisplayMetrics(Activity activity) {
        if (displayMetrics == null) {
            displayMetrics =  new android.util.DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static void showToast(Activity activity, View root, String message, int duration, Typeface myTypeFace) {
        TextView textView = new ShadowTextView(activity);

        textView.setText(message);
        textView.setTextSize(18.f);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(myTypeFace);
        textView.setGravity(Gravity.CENTER);
        textView.setShadowLayer(3.f, 0.f, 0.f, Color.BLACK);

        PopupWindow pw = null;
        try {
            // Skipped while the activity is finishing, in which case nothing is shown or
            // scheduled.
            if (!activity.isFinishing()) {
                // The popup is sized to the whole screen, and the last argument false makes it
                // non-focusable.
                pw = new PopupWindow(textView, getDisplayMetrics(activity).widthPixels, getDisplayMetrics(activity).heightPixels, false);
                pw.setTouchInterceptor(new TouchBlocker());
                // With touchable false, touch events go to the window behind the popup.
                pw.setTouchable(false);
                pw.setAnimationStyle(StyleIds.toastAnimation);
                pw.showAtLocation(root, Gravity.CENTER, 0, 0);

                PopupDismisser pd = new PopupDismisser(pw);
                // duration is in milliseconds, as postDelayed expects.
                handler.postDelayed(pd, duration);
            }
        }
        catch (Exception e) {
        }
    }
}
