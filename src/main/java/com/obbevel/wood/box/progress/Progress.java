package com.obbevel.wood.box.progress;

import android.content.Context;

import com.obbevel.common.storage.SessionStore;
import com.obbevel.wood.box.codec.Level;

/**
 * The player's progress, kept in the session store: how many levels were won, which is also the
 * index of the level in play.
 */
public final class Progress {
	/**
	 * Null until init() runs; each later init() replaces it.
	 */
	private static Progress instance;

	private final SessionStore session;

	private Progress(SessionStore session) {
		this.session = session;
	}

	public static void init(SessionStore session, Context context) {
		instance = new Progress(session);
	}

	public static Progress getInstance() {
		return instance;
	}

	public final SessionStore getSession() {
		return session;
	}

	/**
	 * Both counts read the same stored value: with 3 wins, the level in play has index 3.
	 */
	public final int getCompletedCount() {
		return session.getLevelCount();
	}

	public final int getLevelIndex() {
		return session.getLevelCount();
	}

	public final void addCompleted(Level level) {
		// One more win also moves the level index on by one.
		session.setLevelCount(session.getLevelCount() + 1);
	}
}
