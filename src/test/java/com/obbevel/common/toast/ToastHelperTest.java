/*
 * Robolectric test that a toast from ToastHelper opens one extra window over the activity, holding
 * its text and as wide as the screen, and that the window goes when its delay is up.
 */
package com.obbevel.common.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.wood.box.R;
import com.obbevel.wood.box.WoodBox;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

	/**
	 * The views the activity's window manager holds, one per window, so a new toast shows up as
	 * one more entry.
	 */
	static List<View> windows(WoodBox box) {
		return ((ShadowWindowManagerImpl) Shadow.extract(box.getWindowManager())).getViews();
	}

	@Test
	public void toastShowsItsTextOverTheActivityAndGoesAfterItsDelay() {
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		// Runs the main looper's work due in the first 1.6 seconds after start, before the window
		// count is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		int before = windows(box).size();
		ToastHelper.showToast(box, box.findViewById(R.id.main), "Well done", 1000, Typeface.DEFAULT);
		assertEquals(before + 1, windows(box).size());
		View popup = windows(box).get(before);
		assertEquals("Well done", ((TextView) ((ViewGroup) popup).getChildAt(0)).getText().toString());
		assertTrue(popup.isShown());
		assertEquals(box.displayMetrics.widthPixels, popup.getLayoutParams().width);
		// At 999ms of the 1000ms delay the toast is still there; one more millisecond removes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertTrue(windows(box).contains(popup));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(windows(box).contains(popup));
	}
}
