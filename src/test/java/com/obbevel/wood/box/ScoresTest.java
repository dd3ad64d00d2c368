/*
 * Tests the high-score flow of WoodBox under Robolectric against a local GameServer, reached
 * through the obbevel.host property that ShareTest.server sets before each activity starts. Menu
 * item 3 opens the name dialog. Its OK button or Enter stores the trimmed name, then a progress
 * dialog shows until a result dialog gives the place and the scores, or offers Retry. Menu item 2
 * starts ScoresTab, whose list is filled by a background fetch. Tests wait for these answers with
 * ShareTest.waitFor and read dialogs through ShadowDialog.getLatestDialog and ShareTest.shown.
 */
package com.obbevel.wood.box;

import static com.obbevel.wood.box.ShareTest.server;
import static com.obbevel.wood.box.ShareTest.shown;
import static com.obbevel.wood.box.ShareTest.start;
import static com.obbevel.wood.box.ShareTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.common.records.RecordClient;
import com.obbevel.stubs.GameServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	/** Opens the high scores from the menu and answers the list that ScoresTab shows. */
	static ListView scores(WoodBox box) {
		shadowOf(box).clickMenuItem(2);
		// Robolectric only queues the intent the menu click started, so ScoresTab is built and set
		// up by hand from that intent.
		ScoresTab tab = Robolectric.buildActivity(ScoresTab.class, shadowOf(box).getNextStartedActivity()).setup().get();
		// The list is the first child of the content frame, so this cast holds only while
		// ScoresTab makes a ListView its root content view.
		return (ListView) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
	}

	static TextView row(ListView list, int position, int id) {
		// Passing null as the convert view makes the adapter build a fresh row, so the text and
		// style read are what it produces for that position now.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	static EditText openNameDialog(WoodBox box) {
		shadowOf(box).clickMenuItem(3);
		// The dialog opened by the menu click is the latest one; editName is the field the tests
		// read and type into.
		return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName);
	}

	@Test
	public void submitStoresTheNameSendsTheScoreAndShowsItsPlace() throws Exception {
		server(true);
		WoodBox box = start(null).get();
		// Bob's record of 9 is stored before the player's score of 5, so the submitted score ranks
		// second and the result reads "Your place: 2".
		new RecordClient(box, "classic", "bob", "Bob", 9, "woodbox").sendRecord();
		box.sessionStore.setPlayerName("Ann");
		box.sessionStore.setScore(5);

		EditText name = openNameDialog(box);
		// The dialog is prefilled with the name already in the session store.
		assertEquals("Ann", name.getText().toString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.editCancelButton).performClick();
		assertFalse(dialog.isShowing());

		name = openNameDialog(box);
		dialog = ShadowDialog.getLatestDialog();
		// The spaces around the name check that OK trims it: " Zoe " is stored as "Zoe".
		name.setText(" Zoe ");
		dialog.findViewById(R.id.editOkButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Zoe", box.sessionStore.getPlayerName());
		// Once the name dialog closes, the latest dialog must be the progress dialog that stays up
		// while the upload runs.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());

		waitFor(() -> shown().contains("Your place: 2"));
		assertFalse(spinner.isShowing());
		assertFalse(shown().contains("Retry"));
		// The trailing newline after "Your score: 5" stops a longer number such as 50 from
		// matching.
		assertTrue(shown(), shown().contains("Your score: 5\n") && shown().contains("Best score: 5")
				&& shown().contains("Total score: 5"));
		// The records are read back with a second RecordClient, built from the session's user id
		// and the package name, so the check does not depend on the UI.
		String stored = new RecordClient(box.sessionStore.getUserId(), box.getPackageName(), "classic").fetchRecords()
				.getDocumentElement().getTextContent();
		// getTextContent joins every text node with no separator, so "2Zoe5" is the stored
		// position, name and value run together.
		assertTrue(stored, stored.contains("2Zoe5"));

		// With neither upload to start, the spinner does not stay
		box.dialogFactory.showProgressDialog("Zoe", 5, "classic", "woodbox", false, true);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void submitWithTheServerDownOffersARetryThatReopensTheNameDialog() throws Exception {
		// A server that is started and then stopped leaves a port where every connection fails.
		server(false);
		WoodBox box = start(null).get();
		EditText name = openNameDialog(box);
		name.setText("Zoe");
		// Enter is sent as a down and up pair and must submit the name just as the OK button does.
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("Zoe", box.sessionStore.getPlayerName());

		// The failed upload ends in a result dialog offering Retry instead of a place.
		waitFor(() -> shown().contains("Retry"));
		Dialog result = ShadowDialog.getLatestDialog();
		// resultSubmitButton is the Retry button; it closes the result and reopens the name dialog
		// prefilled with the stored name.
		result.findViewById(R.id.resultSubmitButton).performClick();
		assertFalse(result.isShowing());
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals("Zoe", ((EditText) again.findViewById(R.id.editName)).getText().toString());

		// The retry sends the game record as well, since its upload failed
		server(true);
		again.findViewById(R.id.editOkButton).performClick();
		waitFor(() -> shown().contains("Your place: 1"));
		assertFalse(shown().contains("Retry"));
	}

	@Test
	public void highScoresListThisGamesRecordsBestFirstWithTheOwnInBoldBlue() throws Exception {
		server(true);
		// The stored user id "me" makes Ann's record below the player's own, which is then drawn
		// in bold blue.
		RuntimeEnvironment.getApplication().getSharedPreferences("woodbox", Context.MODE_PRIVATE).edit()
				.putString("userid", "me").commit();
		WoodBox box = start(null).get();
		new RecordClient(box, "classic", "me", "Ann", 7, "woodbox").sendRecord();
		new RecordClient(box, "classic", "bob", "Bob", 9, "woodbox").sendRecord();
		// A record on the "total" board and one for another package must both stay off this list,
		// so the row count stays at 2.
		new RecordClient(box, "total", "eve", "Eve", 99, "99").sendRecord();
		new RecordClient("other.game", "classic", "eve", "Eve", 99, "x").sendRecord();

		ListView list = scores(box);
		// Two rows are expected: Bob's 9 and Ann's 7, the only records of this game on this board.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Rows are ranked by value, so Bob's 9 comes first with the position and the game name in
		// its title.
		assertEquals("1.  Bob\nGame: woodbox", row(list, 0, R.id.recordTitle).getText().toString());
		assertEquals("9", row(list, 0, R.id.recordValue).getText().toString());
		assertEquals(Color.DKGRAY, row(list, 0, R.id.recordTitle).getCurrentTextColor());
		TextView mine = row(list, 1, R.id.recordTitle);
		assertEquals("2.  Ann\nGame: woodbox", mine.getText().toString());
		assertEquals("7", row(list, 1, R.id.recordValue).getText().toString());
		assertEquals(Color.BLUE, mine.getCurrentTextColor());
		assertEquals(Typeface.DEFAULT_BOLD, mine.getTypeface());

		// A server's record without a username, or a username without "selected", is not the player's
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = ("<records><record><position>1</position><recordvalue>3</recordvalue></record><record>"
					+ "<position>2</position><username>Al</username><recordvalue>2</recordvalue></record></records>").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		// The property points the next scores() fetch at this handwritten XML instead of at the
		// GameServer.
		System.setProperty("obbevel.host", "127.0.0.1:" + http.getAddress().getPort());
		ListView other = scores(box);
		waitFor(() -> other.getAdapter().getCount() == 2);
		// The server is stopped only after the adapter has both rows, so the rows are built from
		// data that is already loaded.
		http.stop(0);
		assertEquals("2", row(other, 1, R.id.recordValue).getText().toString());
		// The record with a username but no selected element is still drawn in the grey used for
		// other players.
		assertEquals(Color.DKGRAY, row(other, 1, R.id.recordTitle).getCurrentTextColor());
	}

	@Test
	public void highScoresShowNoRecordsOrNoConnection() throws Exception {
		GameServer server = server(true);
		WoodBox box = start(null).get();
		ListView empty = scores(box);
		// A server with no records for this game gives a single placeholder row rather than an
		// empty list.
		waitFor(() -> empty.getAdapter().getCount() == 1);
		assertEquals("No records yet", row(empty, 0, R.id.recordTitle).getText().toString());

		// With the server stopped, the fetch fails and the single row changes to "No connection".
		server.stop();
		ListView down = scores(box);
		waitFor(() -> down.getAdapter().getCount() == 1);
		assertEquals("No connection", row(down, 0, R.id.recordTitle).getText().toString());

		// With no active network the message is asserted without waitFor, so it must appear while
		// ScoresTab is set up, before any background answer.
		shadowOf((ConnectivityManager) box.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView offline = scores(box);
		assertEquals("No connection", row(offline, 0, R.id.recordTitle).getText().toString());
	}
}
