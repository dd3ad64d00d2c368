/*
 * Robolectric tests of the main screen's menu and of the first-start help. The first test clicks
 * the menu button, reads the open options panel by reflection, checks its three titles in order
 * and runs each item: the options dialog, the scores screen with the stored record code, and the
 * submit dialog. The second test starts the activity twice over the same stored state and expects
 * the help dialog only the first time.
 */
package com.obbevel.wood.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuButtonOpensTheMenuWhoseItemsReachOptionsScoresAndSubmit() {
		WoodBox box = Robolectric.buildActivity(WoodBox.class).setup().get();
		// Lets the queued start-up work run before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		ShadowActivity shadow = shadowOf(box);
		box.menuButton.performClick();
		// the options panel of the activity's window, opened by the click
		Object panel = ReflectionHelpers.callInstanceMethod(box.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		assertTrue(ReflectionHelpers.<Boolean>getField(panel, "isOpen"));
		Menu menu = ReflectionHelpers.getField(panel, "menu");
		assertEquals(3, menu.size());
		assertEquals("Options", menu.getItem(0).getTitle().toString());
		assertEquals("High scores", menu.getItem(1).getTitle().toString());
		assertEquals("Submit score", menu.getItem(2).getTitle().toString());

		assertTrue(menu.performIdentifierAction(menu.getItem(0).getItemId(), 0));
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing() && options.findViewById(R.id.musicCheckbox) != null);

		assertTrue(menu.performIdentifierAction(menu.getItem(1).getItemId(), 0));
		// The high scores item starts the scores screen for a result and stores the score table
		// code it reads, here classic.
		ShadowActivity.IntentForResult scores = shadow.getNextStartedActivityForResult();
		assertEquals(ScoresTab.class.getName(), scores.intent.getComponent().getClassName());
		assertEquals("classic", box.sessionStore.getString("recordcode"));

		assertTrue(menu.performIdentifierAction(menu.getItem(2).getItemId(), 0));
		Dialog submit = ShadowDialog.getLatestDialog();
		assertTrue(submit.isShowing() && submit.findViewById(R.id.editName) != null);
	}

	@Test
	public void helpShowsAtTheFirstStartOnly() {
		// Turns the start prompts on for this test, so the help may show.
		ObbevelActivity.startPromptsDisabled = false;
		Robolectric.buildActivity(WoodBox.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals("Welcome", ((TextView) help.findViewById(R.id.dialogTitle)).getText().toString());
		help.findViewById(R.id.dialogButton).performClick();
		assertFalse(help.isShowing());

		// This is a second start over the same stored data. The count of shown dialogs stays at
		// one, so the help does not come again.
		Robolectric.buildActivity(WoodBox.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
