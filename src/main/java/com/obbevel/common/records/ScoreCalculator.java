package com.obbevel.common.records;

import com.obbevel.common.activity.ActivityTracker;

/**
 * The place a score takes among the server's records of the score table last sent to.
 */
public final class ScoreCalculator {
	private static String gameType = null;

	public static void setGameType(String type) {
		gameType = type;
	}

	/**
	 * Asks the server on a worker thread and waits for it; 0 when there is no place to tell.
	 */
	public static int fetchPlace(final int score) {
		// Null until an upload answer sets it, so no place is asked for.
		if (gameType == null) {
			return 0;
		}
		final String gamename = ActivityTracker.getInstance().getAppContext().getPackageName();
		// Copied, so a later setGameType does not change this query.
		final String type = gameType;
		final int[] place = { 0 };
		Thread fetch = new Thread() {
			@Override
			public void run() {
				try {
					// A failed call or an answer that is not a number gives 0.
					place[0] = Integer.parseInt(new RecordClient(score, gamename, type).fetchPlace().trim());
				} catch (Exception e) {
					place[0] = 0;
				}
			}
		};
		fetch.start();
		try {
			// Blocks the caller until the server answers; after an interrupt it returns the place
			// read so far, which may be 0.
			fetch.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return place[0];
	}
}
