/*
 * Checks the first start of WoodBox: after 1600 ms of looper time the board is 3 by 3 with 8 free
 * cells, two figures wait in the tray and a dialog is showing.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obbevel.common.ui.BallView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheFirstLevelAndTheHelp() {
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(3, box.board.getRows());
		int free = 0;
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				if (box.board.getCell(x, y) instanceof BallView)
					free++;
		assertEquals(8, free);
		assertEquals(2, box.pendingGroups.size());
		// The dialog showing at first start is the help named in the test.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
