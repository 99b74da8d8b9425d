/*
 * Tests CreateMessageActivity on the TuTao list: saving a new message, editing one picked by
 * TAB_INDEX, refusing empty text, and the cancel and back paths. After each one, the list stored
 * through CipherFiles is checked.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import talvalio.helpers.CipherFiles;

/**
 * Job 12: writing and editing own messages (the TuTao list).
 */
public class CreateMessageActivityTest extends AppTestBase {

	/**
	 * Sets the text of the message box as a user would type it.
	 */
	private static void type(CreateMessageActivity act, String text) {
		((EditText) act.findViewById(R.id.txtMsg)).setText(text);
	}

	@Test
	public void newMessageIsSavedEncryptedAndTuTaoListOpens() {
		CreateMessageActivity act = start(CreateMessageActivity.class);
		type(act, "Em ơi, anh nhớ em");
		act.OnSaveMessage_Click(null);
		// The list is read back through CipherFiles, so the stored form must decode to the typed
		// text.
		assertEquals(Arrays.asList("Em ơi, anh nhớ em"), CipherFiles.loadList(act, "TuTao"));
		assertEquals(act.getString(R.string.save_create_message_success), ShadowToast.getTextOfLatestToast());
		// After saving, the screen opens the Vietnamese list on the TuTao tab and closes itself.
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(ListMessageActivityVn.class.getName(), intent.getComponent().getClassName());
		assertEquals("TuTao", intent.getStringExtra("TAB_NAME"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void editReplacesTheLineAndStillSoWhenLoadedAnew() throws Exception {
		CreateMessageActivity act = start(CreateMessageActivity.class);
		CipherFiles.saveList(new ArrayList<String>(Arrays.asList("một", "hai")), act, "TuTao");
		// Static state is reset, so nothing kept in memory from the save stands in for what is
		// stored.
		clearProcessState();
		// TAB_INDEX 1 opens the second line, "hai", for editing under the update title.
		act = start(CreateMessageActivity.class, new Intent().putExtra("TAB_INDEX", 1));
		assertEquals("hai", ((EditText) act.findViewById(R.id.txtMsg)).getText().toString());
		assertEquals(act.getString(R.string.update_message_title), ((TextView) act.findViewById(R.id.txtTitle)).getText().toString());
		type(act, "ba");
		act.OnSaveMessage_Click(null);
		assertEquals(act.getString(R.string.update_message_success), ShadowToast.getTextOfLatestToast());
		// Reset again, so that the check reads the replaced line from storage: "một", "ba".
		clearProcessState();
		assertEquals(Arrays.asList("một", "ba"), CipherFiles.loadList(act, "TuTao"));
	}

	@Test
	public void emptyTextIsRefusedAndScreenStays() {
		CreateMessageActivity act = start(CreateMessageActivity.class);
		act.OnSaveMessage_Click(null);
		assertEquals(act.getString(R.string.user_text_require), ShadowToast.getTextOfLatestToast());
		// Exactly one toast is shown, the refusal, with no success message after it.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(act.isFinishing());
		assertNull(shadowOf(act).getNextStartedActivity());
		// Nothing is stored, and the screen neither closes nor opens another.
		assertTrue(CipherFiles.loadList(act, "TuTao").isEmpty());
	}

	@Test
	public void cancelAsksToSaveOnlyWhenChanged() {
		CreateMessageActivity act = start(CreateMessageActivity.class);
		// With the text untouched, the screen closes without asking anything.
		act.OnCancel_Click(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(act.isFinishing());

		act = start(CreateMessageActivity.class);
		type(act, "Thương em");
		act.OnCancel_Click(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click goes through a handler message, so idle runs it before the save is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Thương em"), CipherFiles.loadList(act, "TuTao"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void backReturnsToTheListWithoutSaving() {
		CreateMessageActivity act = start(CreateMessageActivity.class);
		type(act, "Thương em");
		// Back is consumed and returns to the Vietnamese list, dropping the typed text.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ListMessageActivityVn.class.getName(), next(act));
		assertTrue(CipherFiles.loadList(act, "TuTao").isEmpty());
	}
}
