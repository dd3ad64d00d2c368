/*
 * Checks the sounds and music of WoodBox under Robolectric. Placing a figure plays blow, and a
 * placement that wins also plays level_ok. A completion check with the pending list emptied plays
 * level_bad. Music starts looping during activity setup and is stopped once 1600 ms of looper time
 * has passed. Sound effects are read from the SoundPool shadow, reached by reflection into
 * SoundManager's singleton. Placements call WoodBox's static highlightPlacement and dropFigure
 * directly instead of sending touch events.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.obbevel.common.geometry.Point;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.figure.FigureView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/** The sound pool SoundManager plays through. */
	static ShadowSoundPool pool() {
		// pool is a private field read by reflection, so renaming it in SoundManager breaks this
		// helper.
		return shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "pool"));
	}

	/** Places the first pending figure where it fits, as a drop after a matching drag does. */
	static void placeFirstFigure(WoodBox box) {
		Figure figure = (Figure) box.pendingGroups.get(0);
		// Anchors are tried row by row from x = -1, and the loops stop once highlightPlacement has
		// selected as many cells as the figure has, which means a full fit.
		for (int x = -1; x < box.board.getRows() && box.selected.size() < figure.size(); x++)
			for (int y = 0; y < box.board.getColumns() && box.selected.size() < figure.size(); y++) {
				// Clearing before each try keeps cells from an earlier, partial highlight from
				// counting toward the size check.
				box.selected.clear();
				WoodBox.highlightPlacement(box, figure, new Point(x, y));
			}
		// The figure's view is found by its index in allGroups, so figureViews must stay in the
		// same order as allGroups.
		WoodBox.dropFigure(box, (FigureView) box.figureViews.get(box.allGroups.indexOf(figure)), figure);
	}

	@Test
	public void placingWinningAndFailingPlayTheirSounds() {
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		ShadowSoundPool pool = pool();
		// The first level has two figures, as StartTest shows, so the first placement plays blow
		// but no win sound, and the second completes it.
		placeFirstFigure(box);
		assertTrue(pool.wasResourcePlayed(R.raw.blow));
		assertFalse(pool.wasResourcePlayed(R.raw.level_ok));
		pool.clearPlayed();
		placeFirstFigure(box);
		assertTrue(pool.wasResourcePlayed(R.raw.blow) && pool.wasResourcePlayed(R.raw.level_ok));
		assertFalse(pool.wasResourcePlayed(R.raw.level_bad));

		// 3000 ms of looper time lets the steps after the win finish before the played sounds are
		// cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		pool.clearPlayed();
		box.pendingGroups.clear();
		box.checkLevelComplete();
		assertTrue(pool.wasResourcePlayed(R.raw.level_bad));
		assertFalse(pool.wasResourcePlayed(R.raw.level_ok));
	}

	@Test
	public void musicPlaysFromTheStartUntilTheLevelStarts() {
		MediaPlayer[] player = new MediaPlayer[1];
		// Every data source gets empty media info, so the shadow player can prepare the music
		// resource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The create listener keeps the MediaPlayer the app builds, which the test cannot reach
		// otherwise.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		Robolectric.buildActivity(WoodBox.class).setup();
		assertEquals(R.raw.music, shadowOf(player[0]).getSourceResId());
		assertTrue(player[0].isPlaying() && player[0].isLooping());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// After the 1600 ms start-up delay the music player is stopped, not just paused.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player[0]).getState());
	}
}
