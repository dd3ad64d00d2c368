/*
 * Robolectric tests of the rate and share prompts shown after a given number of plays. Each check
 * sets the play count in the session store and calls showPrompts. It counts a dialog as shown only
 * when the number of shown dialogs grew. The tests then click the negative or positive button and
 * check the stored flags and the started intent. After a positive answer, the same prompt no
 * longer shows at its next multiple, even with its shown counter reset.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.dialog.PromptDialogs;
import com.obbevel.common.storage.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

	WoodBox box;
	SessionStore store;

	@Before
	public void start() {
		// Prompts on, so showPrompts may show a dialog.
		ObbevelActivity.promptsDisabled = false;
		box = Robolectric.buildActivity(WoodBox.class).setup().get();
		store = box.sessionStore;
	}

	/** The prompt shown after the given number of plays, or null. */
	Dialog prompt(int plays) {
		int shown = ShadowDialog.getShownDialogs().size();
		store.setLevelNumber(plays);
		PromptDialogs.showPrompts(store);
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	@Test
	public void ratePromptEvery25PlaysClosesOnNoAndOpensTheStorePageOnYes() {
		// 24 plays show nothing, and 25 show the rate prompt.
		assertNull(prompt(24));
		Dialog rate = prompt(25);
		rate.findViewById(R.id.rateNo).performClick();
		assertFalse(rate.isShowing());
		assertNull(shadowOf(box).getNextStartedActivity());
		// No closes the rate prompt, starts nothing and leaves the gamerate flag false.
		assertFalse(store.getBoolean("gamerate"));

		store.putInt("gameratenum", 0); // shown once only; let it show again
		rate = prompt(50);
		rate.findViewById(R.id.rateYes).performClick();
		assertFalse(rate.isShowing());
		// Yes closes the prompt and starts a view intent on the app's store page.
		Intent page = shadowOf(box).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.obbevel.wood.box", page.getDataString());
		store.putInt("gameratenum", 0);
		// After a yes, 75 plays bring no rate prompt even with gameratenum reset.
		assertNull(prompt(75));
	}

	@Test
	public void sharePromptEvery55PlaysClosesOnDismissAndOpensTheChooserOnShare() {
		// The stored score of 7 goes into the shared text.
		store.setScore(7);
		Dialog share = prompt(55);
		assertTrue(((TextView) share.findViewById(R.id.shareText)).getText().toString().contains("Wood Box"));
		// Dismiss closes the share prompt and starts nothing.
		share.findViewById(R.id.shareNo).performClick();
		assertFalse(share.isShowing());
		assertNull(shadowOf(box).getNextStartedActivity());

		store.putInt("sharegamenum", 0);
		share = prompt(110);
		share.findViewById(R.id.shareYes).performClick();
		// Share stores the sharegame flag and starts a chooser around a send intent whose text
		// carries the score.
		assertTrue(store.getBoolean("sharegame"));
		Intent chooser = shadowOf(box).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I play Wood Box, my best score is 7: https://play.google.com/store/apps/details?id=com.obbevel.wood.box",
				send.getStringExtra(Intent.EXTRA_TEXT));
		store.putInt("sharegamenum", 0);
		// After a share, 165 plays bring no share prompt even with sharegamenum reset.
		assertNull(prompt(165));
	}
}
