/*
 * Robolectric tests for the Vietnamese reader, SendMessageActivityVn. The accent option is stored
 * in the OptionVietnamese preferences: "0" sends the text with accents, "1" sends it without them,
 * and "2" asks each time, where the positive answer strips accents and the negative keeps them.
 * Other tests cover the hint toast's limit and the user's own "TuTao" list, where Edit opens
 * CreateMessageActivity and Delete removes the entry from the saved file.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import talvalio.helpers.CipherFiles;

/**
 * Job 11: the Vietnamese reader's accent option, hint, and own-message Edit and Delete.
 */
public class SendMessageActivityVnTest extends AppTestBase {
	/**
	 * FIRST is the first "langman" message; PLAIN is the same text without diacritics, as sent
	 * under option "1" or after a positive answer.
	 */
	private static final String FIRST = "Mỗi khoảnh khắc bên em đều như trang đầu của một câu chuyện đẹp.\r\n";
	private static final String PLAIN = "Moi khoanh khac ben em deu nhu trang dau cua mot cau chuyen dep.\r\n";

	/**
	 * Telephony is turned on before every test, so SMS starts an intent instead of showing a
	 * toast.
	 */
	@Before
	public void telephony() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	private SendMessageActivityVn open(String option) {
		// The option is committed before the start, so the new reader uses it; every reader opened
		// here starts at the first "langman" message.
		RuntimeEnvironment.getApplication().getSharedPreferences("OptionVietnamese", 0).edit().putString("OptionVietnamese", option).commit();
		return start(SendMessageActivityVn.class, tab("langman"));
	}

	/** Clicks the button, answers the accent question if one is asked, and gives the intent sent. */
	private static Intent send(SendMessageActivityVn act, int button, int answer) {
		act.findViewById(button).performClick();
		// An answer of 0 means no accent dialog is expected (options "0" and "1"). Otherwise the
		// given dialog button is clicked.
		if (answer != 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
			// Idling the main looper runs any work the dialog click posted, so the intent exists
			// before it is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent intent = shadowOf(act).getNextStartedActivity();
		// For Share, the chooser's inner intent is returned; the SMS intent is returned unwrapped.
		return button == R.id.btnShare ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy is never pressed in these tests, so this reads the text the latest send left on the
		// clipboard.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void accentOptionAppliesToSmsAndShare() {
		SendMessageActivityVn act = open("0");
		assertEquals(FIRST, send(act, R.id.btnSMS, 0).getStringExtra("sms_body"));
		assertEquals(FIRST, send(act, R.id.btnShare, 0).getStringExtra(Intent.EXTRA_TEXT));

		act = open("1");
		assertEquals(PLAIN, send(act, R.id.btnSMS, 0).getStringExtra("sms_body"));
		assertEquals(PLAIN, send(act, R.id.btnShare, 0).getStringExtra(Intent.EXTRA_TEXT));
		// After option "1", the sends have left the accent-free text on the clipboard.
		assertEquals(PLAIN, clipboard());

		act = open("2");
		// Option "2" asks on every send, so each call answers the dialog: POSITIVE gives PLAIN and
		// NEGATIVE gives FIRST.
		assertEquals(PLAIN, send(act, R.id.btnSMS, AlertDialog.BUTTON_POSITIVE).getStringExtra("sms_body"));
		assertEquals(FIRST, send(act, R.id.btnSMS, AlertDialog.BUTTON_NEGATIVE).getStringExtra("sms_body"));
		assertEquals(PLAIN, send(act, R.id.btnShare, AlertDialog.BUTTON_POSITIVE).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(FIRST, send(act, R.id.btnShare, AlertDialog.BUTTON_NEGATIVE).getStringExtra(Intent.EXTRA_TEXT));
		// The last send was answered NEGATIVE, so the clipboard holds the accented text.
		assertEquals(FIRST, clipboard());
	}

	@Test
	public void hintShowsOnTheFirstTwoOpeningsOnly() {
		String hint = RuntimeEnvironment.getApplication().getString(R.string.info_tv);
		for (int i = 0; i < 3; i++) {
			// The reset clears earlier toasts, so each check sees only the toasts of this opening.
			ShadowToast.reset();
			open("0");
			// Openings 0 and 1 show the hint; the third one does not.
			assertEquals(i < 2, ShadowToast.showedToast(hint));
		}
	}

	@Test
	public void ownMessageEditAndDeleteForGood() throws Exception {
		// The reader is used only as the Context for saving the three own messages.
		CipherFiles.saveList(new ArrayList<String>(Arrays.asList("một", "hai", "ba")), open("0"), "TuTao");
		clearProcessState();
		// Index 1 selects "hai".
		SendMessageActivityVn act = start(SendMessageActivityVn.class, tab("TuTao").putExtra("TAB_INDEX", 1));
		// Own messages offer Edit and hide the favourite button.
		assertEquals(View.VISIBLE, act.findViewById(R.id.btnEdit).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.btnFavor).getVisibility());

		act.findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(act).getNextStartedActivity();
		assertEquals(CreateMessageActivity.class.getName(), edit.getComponent().getClassName());
		// Edit passes the same zero-based index on to CreateMessageActivity.
		assertEquals(1, edit.getIntExtra("TAB_INDEX", -1));

		act.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once "hai" is deleted, the reader shows "một".
		assertEquals("một", ((TextView) act.findViewById(R.id.txtMsg)).getText().toString());

		clearProcessState();
		act = start(SendMessageActivityVn.class, tab("TuTao"));
		// A fresh reader counts the two entries left, and the file now holds them in order.
		assertEquals(act.getString(R.string.label_msg) + " 01 / 02", ((TextView) act.findViewById(R.id.txtCurrentIndex)).getText().toString());
		assertEquals(Arrays.asList("một", "ba"), CipherFiles.loadList(act, "TuTao"));
	}

	@Test
	public void deletingTheLastOwnMessageHidesTheTools() throws Exception {
		CipherFiles.saveList(new ArrayList<String>(Arrays.asList("một")), open("0"), "TuTao");
		clearProcessState();
		SendMessageActivityVn act = start(SendMessageActivityVn.class, tab("TuTao"));
		act.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the only message hides the tools and leaves an empty saved list.
		assertFalse(act.findViewById(R.id.btnDelete).isShown());
		assertEquals(0, CipherFiles.loadList(act, "TuTao").size());
	}

	@Test
	public void emptyOwnListToastsAndHidesTools() {
		// No TuTao list was saved here, so the reader finds nothing to show.
		SendMessageActivityVn act = start(SendMessageActivityVn.class, tab("TuTao"));
		assertTrue(ShadowToast.showedToast(act.getString(R.string.no_user_data)));
		// The toolbar is made INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, act.findViewById(R.id.toolbar).getVisibility());
		assertFalse(act.findViewById(R.id.btnEdit).isShown());
	}
}
