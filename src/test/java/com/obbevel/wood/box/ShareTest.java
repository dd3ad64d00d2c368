/*
 * Tests level sharing in WoodBox and holds the helpers the package's other tests import. server
 * starts a local GameServer and points obbevel.host at it. start builds the activity and runs 1.6
 * s of main-looper time, waitFor polls for a background answer, and shown and texts read the
 * showing dialog as text. Sharing uploads the serialized level through ShareClient, keeps the
 * returned code in lastCode and shows it in a dialog whose button opens a chooser. A link intent
 * carrying a code loads that level, sets sharedLevel and hides the share button.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.share.ShareClient;
import com.obbevel.stubs.GameServer;
import com.obbevel.wood.box.codec.BoardCodec;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/** A level of one free cell and one one-cell figure: one drop wins it. */
	static final String ONE_CELL = "1,1,1,LEVEL_0,BALL_1,1,0,0,0,0,";

	/** Starts a stand-in server (or, down, points at a closed port) and sets the app's host to it. */
	static GameServer server(boolean up) {
		GameServer server = new GameServer();
		// Port 0 asks for any free port; the returned number is still used for the host when the
		// server is stopped right after.
		int port = server.start(0);
		if (!up)
			server.stop();
		// A system property holds for the whole JVM until the next call changes it, so each test
		// calls server before it starts the activity.
		System.setProperty("obbevel.host", "127.0.0.1:" + port);
		return server;
	}

	static ActivityController<WoodBox> start(Intent intent) {
		ActivityController<WoodBox> app = Robolectric.buildActivity(WoodBox.class, intent).setup();
		// After 1600 ms of looper time the start-up music has stopped, as SoundTest checks, and
		// the level is ready for play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return app;
	}

	/** Runs the main looper until the background answer has come, at most 5 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each of up to 250 rounds idles the main looper, so results posted by background work
		// run, then sleeps 20 ms: 250 × 20 ms gives the 5 s limit.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Asserting once more after the loop turns a timeout into a test failure.
		assertTrue(done.getAsBoolean());
	}

	/** The texts of the dialog on screen, "" when none shows. */
	static String shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ShadowDialog keeps the latest dialog even after it is dismissed, so the showing check
		// makes a closed dialog count as none.
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}

	static String texts(View view) {
		// Texts are collected depth first, each followed by "|", so a check such as "#" + code +
		// "|" matches a whole text and not the start of a longer one.
		StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	static Intent link(String code) {
		// The code is the last path segment of the link.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("http://games.example/woodbox/x/" + code));
	}

	@Test
	public void shareUploadsTheLevelShowsItsCodeAndSendsItOnceStored() throws Exception {
		GameServer server = server(true);
		WoodBox box = start(null).get();
		assertEquals(View.VISIBLE, box.shareButton.getVisibility());
		box.shareButton.performClick();
		// lastCode is set only when the upload answers, so its being non-null marks the end of the
		// background upload.
		waitFor(() -> box.lastCode != null);
		String code = box.lastCode;
		// The server holds exactly the serialized current level under the returned code.
		assertEquals(BoardCodec.serialize(box.level), ShareClient.fetchLevel("woodbox", code));
		assertTrue(shown().contains(code));
		// A round trip of other text shows the server keeps the content unchanged, spaces and "&"
		// included.
		assertEquals("1 + 2&3", ShareClient.fetchLevel("woodbox", ShareClient.uploadLevel("woodbox", "friend", "1 + 2&3")));

		// dialogButton closes the code dialog and starts a chooser for the share text.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton).performClick();
		assertEquals("", shown());
		Intent chooser = shadowOf(box).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The text to share sits in EXTRA_TEXT of the intent wrapped inside the chooser.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(code + ": http://games.example/woodbox/x/" + code));

		// The same level again: the stored code shows at once, with no upload (the server is down)
		server.stop();
		box.shareButton.performClick();
		// This check has no waitFor: the remembered code must show at once, before any network
		// answer.
		assertTrue(shown().contains(code));
	}

	@Test
	public void shareWithTheServerDownShowsTheFailure() throws Exception {
		server(false);
		WoodBox box = start(null).get();
		box.shareButton.performClick();
		waitFor(() -> shown().contains(box.getString(R.string.shareFailed)));
		// A failed upload leaves no code behind.
		assertNull(box.lastCode);
	}

	@Test
	public void linkOpensTheSharedLevelAtStartAndLaterAndAWinMarksItsCode() throws Exception {
		server(true);
		ObbevelActivity.promptsDisabled = true;
		// The level is uploaded straight through ShareClient, so its code exists on the server
		// before the app starts with the link.
		String first = ShareClient.uploadLevel("woodbox", "friend", ONE_CELL);
		ActivityController<WoodBox> app = start(link(first));
		WoodBox box = app.get();
		waitFor(() -> box.sharedLevel);
		// The shared level's code shows on the main layout as a text of "#" followed by the code.
		assertTrue(texts(box.mainLayout).contains("#" + first + "|"));
		assertEquals(View.INVISIBLE, box.shareButton.getVisibility());
		// Playing a shared level does not save it under BoneBox.LevelString.
		assertNull(box.sessionStore.getString("BoneBox.LevelString"));

		// Drag the one figure from the tray until it fits the board, then drop it
		View icon = (View) box.figureViews.get(0);
		// The scan moves x from -300 to 290 and y from 0 to -590 in steps of 10, and both loops
		// stop as soon as a highlight fills selected.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y = 0; box.selected.isEmpty() && y > -600; y -= 10)
			for (int x = -300; box.selected.isEmpty() && x < 300; x += 10)
				icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		// Dropping the only figure wins the level, which must record "code=" + first in the
		// session store.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(box.sessionStore.hasCode("code=" + first));

		// 2700 ms of looper time lets the steps after the win run, which end the shared level and
		// clear sharedLevel.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
		assertFalse(box.sharedLevel);
		// The level saved now is compared below, after the second link has loaded.
		String saved = box.sessionStore.getString("BoneBox.LevelString");
		String second = ShareClient.uploadLevel("woodbox", "friend", ONE_CELL);
		// newIntent delivers the second link to the activity that is already running, the path for
		// links opened later.
		app.newIntent(link(second));
		waitFor(() -> box.sharedLevel);
		assertTrue(texts(box.mainLayout).contains("#" + second + "|"));
		// Loading a shared level later must leave the saved level as it was.
		assertEquals(saved, box.sessionStore.getString("BoneBox.LevelString"));
		// The second level is not won, so its code is not marked.
		assertFalse(box.sessionStore.hasCode("code=" + second));
	}

	@Test
	public void unknownCodeShowsTheFailureWithTheCodeAndTheSavedLevelPlays() throws Exception {
		server(true);
		RuntimeEnvironment.getApplication().getSharedPreferences("woodbox", Context.MODE_PRIVATE).edit()
				.putString("BoneBox.LevelString", ONE_CELL).commit();
		WoodBox box = start(link("NOSUCH")).get();
		// The failure message includes the code that could not be loaded.
		waitFor(() -> shown().contains("Level NOSUCH could not be loaded."));
		assertFalse(box.sharedLevel);
		assertEquals(ONE_CELL, BoardCodec.serialize(box.level));
	}
}
