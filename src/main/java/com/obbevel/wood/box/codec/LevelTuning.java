/*
 * Chooses how many pieces a generated level gets: a base range set by the completed count,
 * adjusted from index 10 on by a weighted history of stored outcomes. Each pickPieceCount call
 * shifts that history one slot, while recordProgress writes the newest outcome into slot 0. One
 * pick and one record per level keep the slots aligned.
 */
package com.obbevel.wood.box.codec;

import com.obbevel.common.storage.SessionStore;
import com.obbevel.wood.box.progress.Progress;

import java.util.Random;

public final class LevelTuning {
    private static final Random random = new Random();

    public static int pickPieceCount() {
        // Base count of 3-8 pieces, growing with the number of solved levels.
        int initialPieces = (Progress.getInstance().getCompletedCount() < 4) ? 3
                : (Progress.getInstance().getCompletedCount() < 10) ? (3 + random.nextInt(2))
                : (Progress.getInstance().getCompletedCount() < 20) ? (4 + random.nextInt(2))
                : (Progress.getInstance().getCompletedCount() < 50) ? (5 + random.nextInt(2))
                : (Progress.getInstance().getCompletedCount() < 200) ? (5 + random.nextInt(3))
                : (Progress.getInstance().getCompletedCount() < 500) ? (6 + random.nextInt(3))
                : (7 + random.nextInt(2));

        // Weight the stored outcomes of the last five levels (the most recent
        // counts most), shift them along and derive an adjustment of the count.
        SessionStore session = Progress.getInstance().getSession();
        // Missing entries default to 2, the heaviest value; with no stored history the penalty is
        // 10+8+6+4+2 = 30, giving an adjustment of -2.
        int score = session.getInt("proc." + 0, 2);
        int prev1 = session.getInt("proc." + -1, 2);
        int prev2 = session.getInt("proc." + -2, 2);
        int prev3 = session.getInt("proc." + -3, 2);
        int prev4 = session.getInt("proc." + -4, 2);

        int weightedPenalty = 0;
        if (score > 1) weightedPenalty += 10; else if (score > 0) weightedPenalty += 5;
        if (prev1 > 1) weightedPenalty += 8; else if (prev1 > 0) weightedPenalty += 4;
        if (prev2 > 1) weightedPenalty += 6; else if (prev2 > 0) weightedPenalty += 3;
        if (prev3 > 1) weightedPenalty += 4; else if (prev3 > 0) weightedPenalty += 2;
        if (prev4 > 1) weightedPenalty += 2; else if (prev4 > 0) weightedPenalty += 1;

        int adjustment = 1;
        // A penalty below 10 adds a piece, 10 to 15 keeps the count, 16 to 23 removes one and 24
        // or more removes two.
        if (weightedPenalty >= 10) adjustment = 0;
        if (weightedPenalty >= 16 && weightedPenalty < 24) adjustment = -1;
        if (weightedPenalty >= 24) adjustment = -2;

        // Slot 0 is copied but not cleared, so without a new recordProgress the next call reads
        // the same outcome again.
        session.putInt("proc." + -1, score);
        session.putInt("proc." + -2, prev1);
        session.putInt("proc." + -3, prev2);
        session.putInt("proc." + -4, prev3);

        int pieces;
        if (Progress.getInstance().getLevelIndex() < 10) {
            pieces = initialPieces;
        } else {
            pieces = initialPieces + adjustment;
            // The clamp keeps the result within 3..8; the base already lies there, so it matters
            // only after the adjustment.
            if (pieces < 3) {
                pieces = 3;
            }
            if (pieces > 8) {
                pieces = 8;
            }
        }
        return pieces;
    }

    public static void recordProgress(int outcome) {
        try {
            // A failure to store is ignored, and the outcome is then lost.
            Progress.getInstance().getSession().putInt("proc." + 0, outcome);
        } catch (Exception e) {
        }
    }
}
