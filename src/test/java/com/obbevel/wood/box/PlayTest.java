/*
 * Robolectric tests that play the real game screen through touch events. The tests seed the shared
 * preferences and start the activity. They drag tray figures over the board by sweeping move
 * events until the preview covers the wanted cells. They then check the board cells, tray, sound,
 * toasts, saved level, counts and the dialogs that follow a win. All helpers share the main
 * looper, and idle advances its clock so that delayed steps run, such as the move to the next
 * level or taking back a failed move.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.geometry.Point;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.ui.BallTypes;
import com.obbevel.common.ui.BallView;
import com.obbevel.common.ui.SelectedBallView;
import com.obbevel.wood.box.codec.BoardCodec;
import com.obbevel.wood.box.codec.Level;
import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.progress.Progress;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Plays levels through the real WoodBox: touches on the tray figures and board cells. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/** The first fixed level as the codec writes it: figure 0 fits at (0,0), figure 1 at (0,1). */
	static final String LEVEL_1 = "3,3,2,LEVEL_0,LEVEL_0,LEVEL_0,LEVEL_0,SHADOW,LEVEL_0,LEVEL_0,LEVEL_0,LEVEL_0,"
			+ "BALL_1,4,0,0,1,0,2,0,2,1,0,0,BALL_2,4,0,0,0,1,1,1,2,1,1,0,";

	/**
	 * Advances the main looper's clock, so posted work due within that time runs.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View view, int action, float x, float y) {
		// Sends one event with that action at the given view-local point straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Starts the app with the given won levels, plays and saved level; no help dialog. */
	static WoodBox start(int won, int plays, String saved) {
		// Clears the stored state and then seeds startprompt as true, the won levels, the plays
		// and the saved level string. The values are committed before the activity reads them at
		// start.
		RuntimeEnvironment.getApplication().getSharedPreferences("woodbox", Context.MODE_PRIVATE).edit().clear()
				.putBoolean("startprompt", true).putInt("levelcount", won).putInt("levelnumber", plays)
				.putString("BoneBox.LevelString", saved).commit();
		// Prompts on, so a win may lead to the rate and share dialogs.
		ObbevelActivity.promptsDisabled = false;
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		// Lets the start-up delay pass before any touch.
		idle(1600);
		return box;
	}

	/** Moves the lifted figure over the board until its preview covers the cells at the target. */
	static boolean moveTo(WoodBox box, int figure, Point target) {
		Set<Point> want = new HashSet<>();
		// With a null target the wanted set stays empty, so the sweep ends at the first point
		// where no cell is previewed, that is, off the board.
		if (target != null)
			for (Point p : (Vector<Point>) ((Figure) box.allGroups.get(figure)).getPoints())
				want.add(new Point(p.getX() + target.getX(), p.getY() + target.getY()));
		int w = box.displayMetrics.widthPixels;
		// Sweeps upward from the tray half a cell height at a time. Each row goes across from
		// minus to plus the screen width, half a cell width at a time. The first point where the
		// selected cells equal the wanted ones ends the sweep.
		for (int y = 0; y > -box.displayMetrics.heightPixels; y -= box.cellHeight / 2)
			for (int x = -w; x < w; x += box.cellWidth / 2) {
				touch((View) box.figureViews.get(figure), MotionEvent.ACTION_MOVE, x, y);
				if (want.equals(new HashSet<>(box.selected)))
					return true;
			}
		// No point in the sweep gave that preview.
		return false;
	}

	/** Drags a tray figure to the target (null: off the board) and releases it. */
	static void drag(WoodBox box, int figure, Point target) {
		View icon = (View) box.figureViews.get(figure);
		touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		// The test fails if no drag position covers the target.
		assertTrue(moveTo(box, figure, target));
		touch(icon, MotionEvent.ACTION_UP, 0, 0);
	}

	static String toast() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Gives the text of the latest popup only while it still shows, and null otherwise, such
		// as once the win toast is gone.
		return popup != null && popup.isShowing() ? ((TextView) popup.getContentView()).getText().toString() : null;
	}

	/** Wins the level 1 layout and passes the delay to the next level; returns the dialog shown then. */
	static Dialog winLevel1(WoodBox box) {
		drag(box, 0, new Point(0, 0));
		drag(box, 1, new Point(0, 1));
		// 2700ms is past the 2600 to 2630ms after a win at which the next level comes, so any
		// dialogs that come with it are up.
		idle(2700);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog is showing at that point.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void dragPreviewsThenPlacesAFigureOrPutsItBack() {
		WoodBox box = start(0, 0, null);
		View icon = (View) box.figureViews.get(0);
		Figure figure = (Figure) box.pendingGroups.get(0);
		touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		// Touch down lifts the figure, which sets floatingGroup.
		assertNotNull(box.floatingGroup);
		assertTrue(moveTo(box, 0, new Point(0, 0)));
		assertSame(box.getBallDrawable(figure.getBallType()), box.board.getCell(0, 0).getBallImage());
		// The preview draws the figure's ball at alpha 150 on each covered cell, before anything
		// is placed.
		assertEquals(150, box.board.getCell(0, 0).getImageAlpha());
		touch(icon, MotionEvent.ACTION_UP, 0, 0);

		// Placing turns the figure's four cells, (0,0), (1,0), (2,0) and (2,1), into
		// SelectedBallView.
		for (Point p : new Point[] { new Point(0, 0), new Point(1, 0), new Point(2, 0), new Point(2, 1) })
			assertTrue(box.board.getCell(p.getX(), p.getY()) instanceof SelectedBallView);
		assertSame(box.getBallDrawable(figure.getBallType()), box.board.getCell(2, 0).getBallImage());
		// Cell (2,1) gets the checkerboard twin of the ball, and cell (2,0) gets the plain one.
		assertSame(box.getBallDrawable(BallTypes.alternate(figure.getBallType())),
				box.board.getCell(2, 1).getBallImage());
		SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(), "pool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.blow));
		assertEquals(View.INVISIBLE, icon.getVisibility());
		assertFalse(box.pendingGroups.contains(figure));
		assertNull(box.floatingGroup);

		// Released off the board, figure 1 goes back to the tray. It stays visible and pending,
		// and cell (0,1) stays free.
		drag(box, 1, null);
		assertEquals(View.VISIBLE, ((View) box.figureViews.get(1)).getVisibility());
		assertEquals(1, box.pendingGroups.size());
		assertTrue(box.board.getCell(0, 1) instanceof BallView);
		assertNull(box.floatingGroup);
	}

	@Test
	public void touchOnAPlacedFigureTakesItBack() {
		WoodBox box = start(0, 0, null);
		drag(box, 0, new Point(0, 0));
		// A touch on one cell of the placed figure, here (2,1), takes back all four of its cells
		// and its undo entry.
		touch(box.board.getCell(2, 1), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(2, box.pendingGroups.size());
		assertEquals(View.VISIBLE, ((View) box.figureViews.get(0)).getVisibility());
		assertTrue(box.undoSelections.isEmpty());
		for (Point p : new Point[] { new Point(0, 0), new Point(1, 0), new Point(2, 0), new Point(2, 1) })
			assertTrue(box.board.getCell(p.getX(), p.getY()) instanceof BallView);
		// the cells are free again: the figure goes there once more
		drag(box, 0, new Point(0, 0));
		assertEquals(1, box.pendingGroups.size());
	}

	@Test
	public void winningShowsTheToastCountsTheWinAndStartsLevel2() {
		WoodBox box = start(0, 0, null);
		Level first = box.level;
		drag(box, 0, new Point(0, 0));
		drag(box, 1, new Point(0, 1));
		// The win toast shows at once, and the score goes up by one.
		assertEquals("\nStage 1 done!\n+1 point", toast());
		assertEquals(1, box.sessionStore.getScore());
		// The level does not change 2600ms after the win, but it has changed 30ms later.
		idle(2600);
		assertSame(first, box.level);
		idle(30);
		assertNotSame(first, box.level);
		assertEquals(1, Progress.getInstance().getCompletedCount());
		// The won count becomes 1 and the play number becomes 2: one is added at start and one at
		// the next level.
		assertEquals(2, box.sessionStore.getLevelNumber());
		// level 2: the top right cell is out, the middle one in; an L and a square in the tray
		assertFalse(box.board.getCell(0, 2) instanceof BallView);
		assertTrue(box.board.getCell(1, 1) instanceof BallView);
		assertEquals(2, box.pendingGroups.size());
		assertNull(toast());
	}

	@Test
	public void whenNoFigureFitsTheFailureToastShowsAndTheMoveIsTakenBack() {
		// One level is won, so level 2 is in play.
		WoodBox box = start(1, 0, null);
		// the square in the corner leaves no room for the L
		drag(box, 1, new Point(0, 0));
		assertEquals("\nNo figure fits. Try again!\n", toast());
		assertEquals(1, box.pendingGroups.size());
		// The failed move stays on the board at 1450ms and is taken back by 1550ms. The figure
		// returns to the tray, and the won count is unchanged.
		idle(1450);
		assertTrue(box.board.getCell(0, 0) instanceof SelectedBallView);
		idle(100);
		assertTrue(box.board.getCell(0, 0) instanceof BallView);
		assertEquals(2, box.pendingGroups.size());
		assertEquals(View.VISIBLE, ((View) box.figureViews.get(1)).getVisibility());
		assertEquals(1, box.sessionStore.getLevelCount());
		// play goes on: the right move now fits
		drag(box, 1, new Point(1, 1));
		assertEquals(1, box.pendingGroups.size());
	}

	@Test
	public void theLevelInPlayIsSavedAndResumedOrRenewedWhenItDoesNotParse() {
		// A fresh start saves the level it builds, as the codec's text, under BoneBox.LevelString.
		WoodBox box = start(0, 0, null);
		String saved = box.sessionStore.getString("BoneBox.LevelString");
		assertEquals(BoardCodec.serialize(box.level), saved);
		// A second start over the same store resumes that exact level and counts a second play.
		WoodBox again = Robolectric.buildActivity(WoodBox.class).setup().get();
		idle(1600);
		assertEquals(saved, BoardCodec.serialize(again.level));
		assertEquals(2, again.sessionStore.getLevelNumber());

		// A saved string that does not parse is replaced: a 3 by 3 board is built and saved in its
		// place, and the play number is 1.
		box = start(0, 0, "3,3,2,LEVEL_0,nonsense,");
		assertEquals(3, box.level.getRows());
		assertTrue(box.board.getCell(0, 0) instanceof BallView);
		assertFalse(box.board.getCell(1, 1) instanceof BallView);
		assertEquals(BoardCodec.serialize(box.level), box.sessionStore.getString("BoneBox.LevelString"));
		assertEquals(1, box.sessionStore.getLevelNumber());
	}

	@Test
	public void afterAWinThePromptsMilestoneAndNextLevelDialogsCome() {
		// Seeded plays of 0, 23 and 53 become 2, 25 and 55 after the start and the win. No dialog
		// shows at 2, the rate prompt shows at 25, and the share prompt shows at 55.
		assertNull(winLevel1(start(0, 0, LEVEL_1)));
		assertNotNull(winLevel1(start(0, 23, LEVEL_1)).findViewById(R.id.rateTitle));
		assertNotNull(winLevel1(start(0, 53, LEVEL_1)).findViewById(R.id.shareTitle));

		// With nine levels won before, the tenth win brings the milestone dialog.
		Dialog milestone = winLevel1(start(9, 0, LEVEL_1));
		assertEquals("Well done!", text(milestone, R.id.dialogTitle));
		assertEquals("10 levels done. Keep going!", text(milestone, R.id.dialogMessage));

		// With ten levels won, the eleventh win shows the message for stage 12, counts one
		// interstitial and stores 11 won levels.
		WoodBox box = start(10, 0, LEVEL_1);
		Dialog next = winLevel1(box);
		assertEquals("Stage 12 is ready.", text(next, R.id.dialogMessage));
		assertEquals(1, box.adManager.interstitials);
		assertEquals(11, box.sessionStore.getLevelCount());
	}
}
