/*
 * Keeps one shared MediaPlayer: play releases any previous player, then creates, loops and starts
 * a new one only when the music setting read from SessionStore is on.
 */
package com.obbevel.common.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.obbevel.common.activity.ActivityTracker;
import com.obbevel.common.storage.SessionStore;

/**
 * Loops the music while the stored music setting is on.
 */
public final class MusicPlayer {
	private static final MusicPlayer instance = new MusicPlayer();

	private MediaPlayer player;

	public static MusicPlayer getInstance() {
		return instance;
	}

	public final void play(Context context, int resId) {
		release();
		if (isEnabled()) {
			player = MediaPlayer.create(context, resId);
			// MediaPlayer.create returns null when the resource cannot be prepared, so the music
			// just stays off.
			if (player != null) {
				player.setLooping(true);
				player.start();
			}
		}
	}

	public final void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public final void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public final boolean isEnabled() {
		ActivityTracker tracker = ActivityTracker.getInstance();
		// Read fresh on each call, with on as the default.
		return new SessionStore(tracker.getAppContext(), tracker.getGameName()).isMusicEnabled();
	}
}
