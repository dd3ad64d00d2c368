package com.obbevel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The player's stored state, in the SharedPreferences of the given name; each change is written at
 * once.
 */
public final class SessionStore {
	private final SharedPreferences prefs;
	private final String name;
	private boolean ready = false;

	public SessionStore(Context context, String name) {
		// MODE_PRIVATE: the file is readable only by this app.
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.name = name;
	}

	public final String getString(String key) {
		// Null when the key is absent.
		return prefs.getString(key, null);
	}

	public final void putString(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background.
		prefs.edit().putString(key, value).apply();
	}

	public final int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public final void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public final boolean getBoolean(String key) {
		// False when absent; music, sound and hint read theirs with a default of true instead.
		return prefs.getBoolean(key, false);
	}

	public final void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public final boolean hasCode(String key) {
		// Reads the same boolean flag as getBoolean.
		return getBoolean(key);
	}

	/**
	 * Keeps the code of the score table last asked for; the scores screen lists that table.
	 */
	public final void recordCode(String code) {
		putString("recordcode", code);
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Writes out what is pending before a result shows.
	 */
	public final void save() {
		if (ready) {
			prefs.edit().commit();
		}
	}

	public final void setProgress(int progress) {
		putInt("progress", progress);
	}

	public final String getGameName() {
		return name;
	}

	/**
	 * A random id made at the first call and kept after that.
	 */
	public final String getUserId() {
		// 32 hex characters: a random UUID without its hyphens. apply updates memory at once, so
		// the read below sees the new id.
		if (getString("userid") == null) {
			putString("userid", UUID.randomUUID().toString().replace("-", ""));
		}
		return getString("userid");
	}

	public final String getPlayerName() {
		// Empty string, not null, before a name is set.
		return prefs.getString("playername", "");
	}

	public final void setPlayerName(String playerName) {
		putString("playername", playerName);
	}

	public final int getScore() {
		return getInt("score", 0);
	}

	/**
	 * The best score follows the highest score set, and the total adds up every rise of it.
	 */
	public final void setScore(int score) {
		// Read before "score" is overwritten. Going from 10 to 15 adds 5 to the total, 15 to 8
		// adds nothing, then 8 to 12 adds 4; the best stays 15.
		if (score > getScore()) {
			putInt("totalscore", getTotalScore() + score - getScore());
		}
		if (score > getBestScore()) {
			putInt("bestscore", score);
		}
		putInt("score", score);
	}

	public final int getBestScore() {
		return getInt("bestscore", 0);
	}

	public final int getTotalScore() {
		return getInt("totalscore", 0);
	}

	public final int getBestRecordId() {
		// -1 when never sent or when the last send failed.
		return getInt("bestrecordid", -1);
	}

	public final void setBestRecordId(int id) {
		putInt("bestrecordid", id);
	}

	public final int getTotalRecordId() {
		return getInt("totalrecordid", -1);
	}

	public final void setTotalRecordId(int id) {
		putInt("totalrecordid", id);
	}

	/**
	 * How many levels were won.
	 */
	public final int getLevelCount() {
		return getInt("levelcount", 0);
	}

	public final void setLevelCount(int count) {
		putInt("levelcount", count);
	}

	/**
	 * How many levels were started.
	 */
	public final int getLevelNumber() {
		return getInt("levelnumber", 0);
	}

	public final void setLevelNumber(int number) {
		putInt("levelnumber", number);
	}

	public final boolean isStartPromptShown() {
		return getBoolean("startprompt");
	}

	public final void setStartPromptShown() {
		putBoolean("startprompt", true);
	}

	public final boolean isMusicEnabled() {
		// Music, sound and hint are on until turned off.
		return prefs.getBoolean("music", true);
	}

	public final void setMusicEnabled(boolean enabled) {
		putBoolean("music", enabled);
	}

	public final boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public final void setSoundEnabled(boolean enabled) {
		putBoolean("sound", enabled);
	}

	public final boolean isHintEnabled() {
		return prefs.getBoolean("hint", true);
	}

	public final void setHintEnabled(boolean enabled) {
		putBoolean("hint", enabled);
	}

	public final boolean isExtraEnabled() {
		// Off until turned on.
		return getBoolean("extra");
	}

	public final void setExtraEnabled(boolean enabled) {
		putBoolean("extra", enabled);
	}

	public final boolean isThirdEnabled() {
		return getBoolean("third");
	}

	public final void setThirdEnabled(boolean enabled) {
		putBoolean("third", enabled);
	}
}
