/*
 * Robolectric test of the options dialog. Its five check boxes show the stored flags, and each
 * click writes its flag back to the session store. The sound switch takes effect on the next play.
 * Across two starts of the activity, only one media player is created.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.CheckBox;

import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.storage.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * The check boxes in the order the flags are compared: music, sound, hint, extra, third.
	 */
	static final int[] BOXES = { R.id.musicCheckbox, R.id.soundCheckbox, R.id.hintCheckbox, R.id.extraCheckbox,
			R.id.thirdCheckbox };

	static boolean[] checkedStates(Dialog dialog) {
		boolean[] checked = new boolean[BOXES.length];
		for (int i = 0; i < BOXES.length; i++)
			checked[i] = ((CheckBox) dialog.findViewById(BOXES[i])).isChecked();
		return checked;
	}

	@Test
	public void optionsShowTheStoredStateStoreEachChangeAndSwitchSoundAndMusic() {
		List<MediaPlayer> players = new ArrayList<>();
		// Every media source gets an empty media info so players can take a data source, and each
		// created player is collected for the checks below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		SessionStore store = box.sessionStore;
		store.setHintEnabled(false);
		store.setExtraEnabled(true);
		box.dialogFactory.showOptionsDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Music and sound are on, hint is off and extra is on as just stored, and third is off.
		assertArrayEquals(new boolean[] { true, true, false, true, false }, checkedStates(dialog));

		for (int id : BOXES)
			dialog.findViewById(id).performClick();
		// One click on each box flips every flag, and each new value is already in the store.
		assertArrayEquals(new boolean[] { false, false, true, false, true }, new boolean[] { store.isMusicEnabled(),
				store.isSoundEnabled(), store.isHintEnabled(), store.isExtraEnabled(), store.isThirdEnabled() });
		ShadowSoundPool pool = SoundTest.pool();
		// With sound now off, playing sound 1 does not reach the blow resource in the pool.
		SoundManager.getInstance().play(1);
		assertFalse(pool.wasResourcePlayed(R.raw.blow));
		assertTrue(players.get(0).isPlaying());
		dialog.findViewById(R.id.optionsOkButton).performClick();
		assertFalse(dialog.isShowing());

		box.dialogFactory.showOptionsDialog();
		dialog = ShadowDialog.getLatestDialog();
		assertArrayEquals(new boolean[] { false, false, true, false, true }, checkedStates(dialog));
		// Turning sound back on makes the same play reach the blow resource.
		dialog.findViewById(R.id.soundCheckbox).performClick();
		SoundManager.getInstance().play(1);
		assertTrue(pool.wasResourcePlayed(R.raw.blow));

		// A second start of the activity creates no new media player.
		Robolectric.buildActivity(WoodBox.class).setup();
		assertEquals(1, players.size());
	}
}
