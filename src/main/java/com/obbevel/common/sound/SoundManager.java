package com.obbevel.common.sound;

import android.media.SoundPool;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.storage.SessionStore;

/**
 * Plays the short sounds, each the resource the activity gives for its SoundType, while the
 * stored sound setting is on.
 */
public final class SoundManager {
	private static final SoundManager instance = new SoundManager();

	private SoundPool pool;
	private int[] soundIds;

	public static SoundManager getInstance() {
		return instance;
	}

	public final void init(ObbevelActivity activity) {
		// At most four sounds at once; another one stops the lowest-priority stream.
		pool = new SoundPool.Builder().setMaxStreams(4).build();
		soundIds = new int[SoundType.values().length];
		for (SoundType type : SoundType.values()) {
			// Indexed by ordinal, so soundIds follows the order SoundType declares. Loading runs
			// in the background, so an early play may give no sound.
			soundIds[type.ordinal()] = pool.load(activity, activity.getSoundResId(type), 1);
		}
	}

	public final void enable() {
		if (pool != null) {
			pool.autoResume();
		}
	}

	/**
	 * Stops the sounds that are playing now.
	 */
	public static void disable() {
		if (instance.pool != null) {
			// Pauses the playing streams; enable resumes them.
			instance.pool.autoPause();
		}
	}

	public final boolean isEnabled() {
		ActivityTracker tracker = ActivityTracker.getInstance();
		return new SessionStore(tracker.getAppContext(), tracker.getGameName()).isSoundEnabled();
	}

	/**
	 * Plays the sound of SoundType.values()[index].
	 */
	public final void play(int index) {
		if (pool != null && isEnabled()) {
			// index must be below the number of SoundType values. Full volume on both sides,
			// priority 1, no loop, normal rate.
			pool.play(soundIds[index], 1f, 1f, 1, 0, 1f);
		}
	}
}
