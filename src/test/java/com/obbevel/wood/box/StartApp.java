/*
 * Starts WoodBox under Robolectric with native graphics on a 360 × 640 dp xhdpi screen against a
 * local GameServer. It prints what the player would see: the visible texts of the main layout, the
 * board size, each tray figure's cell count, ball type and points, and the texts of any showing
 * dialog. It then draws the window, with the dialog centred over it, into a bitmap and writes that
 * bitmap as a PNG. It asserts nothing.
 */
package com.obbevel.wood.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.stubs.GameServer;
import com.obbevel.wood.box.figure.Figure;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric with the stand-in server, prints what the screen holds and saves
 * it as target/screen.png. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer();
		// The port returned by start(0) goes straight into obbevel.host, so the app talks to this
		// server.
		System.setProperty("obbevel.host", "127.0.0.1:" + server.start(0));
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		// After the same 1600 ms used by the tests, the level is in play and the start dialog, if
		// any, is up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

		StringBuilder screen = new StringBuilder("Screen:");
		texts(box.findViewById(R.id.main), screen);
		System.out.println(screen);
		System.out.println("Board: " + box.board.getRows() + " x " + box.board.getColumns());
		for (Object figure : box.pendingGroups) {
			System.out.println("Tray: " + ((Figure) figure).size() + " cells, " + ((Figure) figure).getBallType()
					+ ", points " + ((Figure) figure).getPoints());
		}
		// The latest dialog is null when none was opened, and may already be closed, so both cases
		// are checked before reading it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder shown = new StringBuilder("Dialog:");
		if (dialog != null && dialog.isShowing()) {
			texts(dialog.getWindow().getDecorView(), shown);
		}
		System.out.println(shown);

		View root = box.getWindow().getDecorView();
		// The bitmap takes the decor view's size from the layout done by setup; createBitmap
		// throws if either side is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			// The dialog's window is drawn on its own, so the canvas is shifted to centre it: with
			// a 720 px root width (360 dp at xhdpi) and a 600 px dialog, the x offset is 60.
			canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
					(root.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		// FileOutputStream does not create directories, so target must exist before this runs.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
		// The server is stopped only when every step above succeeds.
		server.stop();
	}

	private static void texts(View view, StringBuilder out) {
		// Only visible TextViews are printed, unlike ShareTest.texts, which takes every TextView.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
