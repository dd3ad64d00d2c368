/*
 * Tests the level rules without an activity: BoardCodec round trips and rejections, LevelSolver's
 * exact cover, LevelFactory's two fixed first levels and its random later ones, and LevelTuning's
 * piece count and outcome history. Each test resets the "woodbox" preferences through progress.
 * progress creates a SessionStore, sets the levels won, passes the store to Progress.init and can
 * fill the five outcome slots. LevelFactory and LevelTuning are called with no store, so they read
 * the state set up this way.
 */
package com.obbevel.wood.box.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obbevel.common.storage.SessionStore;
import com.obbevel.common.ui.BallType;
import com.obbevel.wood.box.figure.Figure;
import com.obbevel.wood.box.progress.Progress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under play: the level codec, the solver, the level factory and the piece-count tuning. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	/** Sets the levels won and, unless negative, the last five outcomes. */
	static SessionStore progress(int won, int outcome) {
		// The preferences are cleared first so that nothing from an earlier test leaks into counts
		// or outcome slots.
		RuntimeEnvironment.getApplication().getSharedPreferences("woodbox", Context.MODE_PRIVATE).edit().clear().commit();
		SessionStore store = new SessionStore(RuntimeEnvironment.getApplication(), "woodbox");
		store.setLevelCount(won);
		Progress.init(store, null);
		// The slots run from "proc.0" down to "proc.-4", five keys; a negative outcome leaves them
		// all unset.
		for (int slot = 0; outcome >= 0 && slot >= -4; slot--)
			store.putInt("proc." + slot, outcome);
		return store;
	}

	static Level levelAfter(int won) {
		progress(won, -1);
		return LevelFactory.createLevel();
	}

	@Test
	public void codecRoundTripsALevelAndRejectsMalformedText() {
		String text = BoardCodec.serialize(levelAfter(0));
		Level back = BoardCodec.parse(text);
		assertEquals(text, BoardCodec.serialize(back));
		// The first fixed level comes with two placements, and they survive the round trip.
		assertEquals(2, back.placements.size());
		// serialize writes only what Figure keeps: "0.0;-1.0;10.2" comes back as "0.0;-1.0;".
		assertEquals("0.0;-1.0;", Figure.parse("0.0;-1.0;10.2").serialize());
		// Each malformed text, including a cut-off third of valid text and texts with kind names
		// replaced, must parse to null.
		for (String bad : new String[] { "", "three,3,2,", "-1,0,0,", text.substring(0, text.length() / 3),
				text.replace("SHADOW", "LEVEL_0"), text.replace("LEVEL_0", "LEVEL_9") })
			assertNull(bad, BoardCodec.parse(bad));
		// a broken placement section costs only the placements
		Level noPlacements = BoardCodec.parse(text.replace(":0.1^", ":zz^"));
		assertNull(noPlacements.placements);
		// Apart from the dropped placements, the level equals the one built from the same grid and
		// shapes with null placements.
		assertEquals(BoardCodec.serialize(new Level(back.grid, back.shapes, null)), BoardCodec.serialize(noPlacements));
	}

	@Test
	public void solverNeedsThePiecesToCoverEveryFreeCellExactly() {
		Level level = levelAfter(0);
		assertTrue(LevelSolver.isSolvable(level));
		ArrayList one = new ArrayList(level.shapes.subList(0, 1));
		// One piece cannot cover every free cell, so the level is not solvable.
		assertFalse(LevelSolver.isSolvable(new Level(level.grid, one, null)));
		ArrayList three = new ArrayList(level.shapes);
		three.add(level.shapes.get(0));
		// A third piece added to the two that fit covers too many cells, so the level is not
		// solvable either.
		assertFalse(LevelSolver.isSolvable(new Level(level.grid, three, null)));
		ArrayList twins = new ArrayList(one);
		twins.add(level.shapes.get(0));
		// The first piece twice has the same cell count as a two-piece set but not the right
		// shapes, so exact cover fails.
		assertFalse(LevelSolver.isSolvable(new Level(level.grid, twins, null)));
	}

	@Test
	public void factoryGivesTheTwoFixedLevelsThenSolvableRandomOnes() {
		for (int index = 0; index < 2; index++) {
			Level level = levelAfter(index);
			assertEquals(3, level.getRows());
			// For index 0 the SHADOW cell is row 1, column 1; for index 1 it is row 0, column 2.
			assertEquals(BallType.SHADOW, ((ArrayList) level.grid.get(1 - index)).get(1 + index));
			assertDistinctKinds(level);
			assertTrue(LevelSolver.isSolvable(level));
		}
		for (int i = 0; i < 30; i++) {
			// Twenty levels after 2 wins must have 3 shapes; ten after 60 wins are checked only
			// for distinct kinds and solvability.
			Level level = levelAfter(i < 20 ? 2 : 60);
			if (i < 20)
				assertEquals(3, level.getShapes().size());
			assertDistinctKinds(level);
			assertTrue(LevelSolver.isSolvable(level));
		}
	}

	static void assertDistinctKinds(Level level) {
		Set<BallType> kinds = new HashSet<>();
		for (Object figure : level.getShapes())
			kinds.add(((Figure) figure).getBallType());
		// Set size equal to shape count means no two figures share a ball type.
		assertEquals(level.getShapes().size(), kinds.size());
	}

	@Test
	public void tuningCountsPiecesByProgressAndRecentOutcomes() {
		// the first ten levels ignore the outcomes; later the count is kept within 3 to 8
		progress(0, 0);
		// With no level won and all outcomes 0, the count is 3.
		assertEquals(3, LevelTuning.pickPieceCount());
		progress(15, -1);
		assertEquals(3, LevelTuning.pickPieceCount());
		progress(600, 0);
		// With 600 levels won and every outcome 0, the count reaches the top of the range, 8.
		assertEquals(8, LevelTuning.pickPieceCount());

		SessionStore store = progress(600, -1);
		// Slots -1 to -4 are filled with 1 to 4, and slot 0 is left unset.
		for (int slot = -1; slot >= -4; slot--)
			store.putInt("proc." + slot, -slot);
		LevelTuning.recordProgress(7);
		LevelTuning.pickPieceCount();
		// After recordProgress(7) and a pick, the slots read 7, 7, 1, 2, 3 from slot 0 down: the
		// old 1, 2 and 3 moved one slot deeper, 4 was dropped, and 7 is in both top slots.
		int[] expected = { 7, 7, 1, 2, 3 };
		for (int slot = 0; slot >= -4; slot--)
			assertEquals(expected[-slot], store.getInt("proc." + slot, -9));
	}
}
