/*
 * Robolectric tests for the English reader, SendMessageActivity. Each test opens it on a named tab
 * at a zero-based index, then drives its buttons, swipes and back key. It checks the counter
 * label, the shown text, the intents started, the clipboard, toasts and the saved Favorite list.
 * The helpers read the two text views, fake a horizontal swipe with a down/up pair, and write the
 * Signature preferences that the reader appends to outgoing text. Tests that reopen a reader after
 * changing favourites call clearProcessState first.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import talvalio.helpers.CipherFiles;

/**
 * Job 10: the English reader.
 */
public class SendMessageActivityTest extends AppTestBase {

	/**
	 * The index is zero-based, so open("goodnight", 1) shows the second message, labelled "Message
	 * 02 / 08".
	 */
	private static SendMessageActivity open(String tab, int index) {
		return start(SendMessageActivity.class, tab(tab).putExtra("TAB_INDEX", index));
	}

	/**
	 * The label has the form "Message NN / TT", with a one-based position padded to two digits; an
	 * empty list shows "00 / 00".
	 */
	private static String label(SendMessageActivity act) {
		return ((TextView) act.findViewById(R.id.txtCurrentIndex)).getText().toString();
	}

	private static String message(SendMessageActivity act) {
		return ((TextView) act.findViewById(R.id.txtMsg)).getText().toString();
	}

	/**
	 * A right-to-left move (300 to 100) goes to the next message and a left-to-right move goes
	 * back, as traced in nextAndPreviousWrapByButtonAndSwipe.
	 */
	private static void swipe(SendMessageActivity act, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		TextView view = (TextView) act.findViewById(R.id.txtMsg);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 105, 0));
	}

	/**
	 * commit() writes synchronously, so an activity opened on the next line already sees the new
	 * values.
	 */
	private static void signature(String text, boolean use) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Signature", 0).edit()
				.putString("Signature", text).putBoolean("IsUse", use).commit();
	}

	@Test
	public void readsSendsSharesAndCopiesTheMessage() {
		// With telephony turned on, the SMS button starts an intent; smsWithoutTelephonyToasts
		// leaves it off and gets a toast.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		signature(" - Anh", true);
		SendMessageActivity act = open("goodnight", 1);
		assertEquals("Message 02 / 08", label(act));
		String msg = "The moon is out and I am thinking of you. Sleep tight.\r\n";
		assertEquals(msg, message(act));

		act.findViewById(R.id.btnSMS).performClick();
		Intent sms = shadowOf(act).getNextStartedActivity();
		// The signature is joined straight after the message's trailing CRLF, with no separator
		// added.
		assertEquals(msg + " - Anh", sms.getStringExtra("sms_body"));
		assertEquals("vnd.android-dir/mms-sms", sms.getType());

		act.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		// Share wraps the send intent in a chooser, so the text sits in the inner intent under
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(msg + " - Anh", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		// Emptying the clipboard first means the assertion below can only pass if Copy wrote to
		// it.
		clipboard.setText("");
		act.findViewById(R.id.btnCopy).performClick();
		assertEquals(msg + " - Anh", clipboard.getText().toString());
		assertEquals(act.getString(R.string.copy_clipboard), ShadowToast.getTextOfLatestToast());

		// Home reopens the list on the reader's tab and finishes the reader.
		act.findViewById(R.id.btnHome).performClick();
		Intent list = shadowOf(act).getNextStartedActivity();
		assertEquals(ListMessageActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("goodnight", list.getStringExtra("TAB_NAME"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void signatureOnlyWhenUsedAndNotEmpty() {
		String msg = "Fact: holding hands with someone you love can ease stress and even dull pain.\r\n";
		// Each row holds a signature, an IsUse flag and the expected clipboard text. An empty
		// signature with IsUse true, or a signature with IsUse false, both leave the message
		// unchanged; only a non-empty signature in use is appended.
		String[][] cases = {{"", "true", msg}, {" - Em", "false", msg}, {" - Em", "true", msg + " - Em"}};
		for (String[] c : cases) {
			signature(c[0], Boolean.parseBoolean(c[1]));
			// A new reader is opened on each pass so that it reads the preferences written just
			// above.
			SendMessageActivity act = open("LoveFact", 0);
			act.findViewById(R.id.btnCopy).performClick();
			assertEquals(c[2], ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		}
	}

	@Test
	public void smsWithoutTelephonyToasts() {
		SendMessageActivity act = open("funny", 0);
		act.findViewById(R.id.btnSMS).performClick();
		assertEquals(act.getString(R.string.sms_not_support), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextAndPreviousWrapByButtonAndSwipe() {
		// From the first of eight, Back wraps to 08 and Next then wraps to 01. One right-to-left
		// swipe gives 02, and two left-to-right swipes go to 01 and then wrap to 08.
		SendMessageActivity act = open("funny", 0);
		act.findViewById(R.id.btnBack).performClick();
		assertEquals("Message 08 / 08", label(act));
		assertEquals("If you were a vegetable, you would be a cute-cumber.\r\n", message(act));
		act.findViewById(R.id.btnNext).performClick();
		assertEquals("Message 01 / 08", label(act));
		swipe(act, 300, 100);
		assertEquals("Message 02 / 08", label(act));
		swipe(act, 100, 300);
		swipe(act, 100, 300);
		assertEquals("Message 08 / 08", label(act));
	}

	@Test
	public void counterPadsBelowTen() {
		// Twelve entries give a two-digit total. Index 8 becomes "09" (padded) and index 9 becomes
		// "10" (no padding needed).
		ArrayList<String> many = new ArrayList<String>();
		for (int i = 1; i <= 12; i++)
			many.add("Love " + i);
		// HelpActivity is started here only to supply the Context that saveList takes.
		CipherFiles.saveList(many, start(HelpActivity.class), "Favorite");
		assertEquals("Message 09 / 12", label(open("Favorite", 8)));
		assertEquals("Message 10 / 12", label(open("Favorite", 9)));
	}

	@Test
	public void favouriteAddedThenRemovedAndStillSoInANewReader() throws Exception {
		SendMessageActivity act = open("romantic", 0);
		String msg = message(act);
		act.findViewById(R.id.btnFavor).performClick();
		assertEquals(act.getString(R.string.add_bookmark), ShadowToast.getTextOfLatestToast());
		// A new favourite lands at position 0 of the Favorite list.
		assertEquals(msg, CipherFiles.loadList(act, "Favorite").get(0));

		clearProcessState();
		act = open("romantic", 0);
		// After a reopen, the button's tag reflects the saved list: FAVORITE while the message is
		// stored, UN_FAVORITE once it is removed.
		assertEquals("FAVORITE", act.findViewById(R.id.btnFavor).getTag());
		((TabHost) act.findViewById(R.id.tabHostListView)).setCurrentTab(12);
		// Tab 12 shows the favourite list here, which now holds one entry.
		assertEquals("Message 01 / 01", label(act));
		act.findViewById(R.id.btnFavor).performClick();
		assertEquals(act.getString(R.string.remove_bookmark), ShadowToast.getTextOfLatestToast());
		// Removing the only favourite empties the list, so the label falls back to "00 / 00" with
		// no "Message" prefix.
		assertEquals("00 / 00", label(act));

		clearProcessState();
		act = open("romantic", 0);
		assertEquals("UN_FAVORITE", act.findViewById(R.id.btnFavor).getTag());
		assertTrue(CipherFiles.loadList(act, "Favorite").isEmpty());
	}

	@Test
	public void backReturnsToTheListOnTheCurrentTab() {
		SendMessageActivity act = open("valentine", 0);
		((TabHost) act.findViewById(R.id.tabHostListView)).setCurrentTab(3);
		// Switching to tab 3 restarts the counter at the first message of that tab's list.
		assertEquals("Message 01 / 08", label(act));
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back names the tab that is current, "goodmorning", not "valentine", the tab the reader
		// was opened with.
		assertEquals("goodmorning", shadowOf(act).getNextStartedActivity().getStringExtra("TAB_NAME"));
	}
}
