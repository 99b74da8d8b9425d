/*
 * Opens the English and Vietnamese list screens on the tab named by TAB_NAME. It checks the tab
 * count, the message counter, the adapter rows, the intent to the reader and the empty-list
 * toasts.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import talvalio.helpers.CipherFiles;

/**
 * Jobs 8 and 9: the English and Vietnamese message lists.
 */
public class ListMessageActivityTest extends AppTestBase {

	private static String count(Activity act) {
		return ((TextView) act.findViewById(R.id.txtNumOfMsg)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(Activity act, int position) {
		// Each adapter row is a map with "index" and "content" keys.
		return (Map<String, String>) ((ListView) act.findViewById(R.id.lstMsg)).getAdapter().getItem(position);
	}

	private static Intent tap(Activity act, int position) {
		ListView list = (ListView) act.findViewById(R.id.lstMsg);
		// A null view is enough, as the click is dispatched with the position as both position and
		// id.
		list.performItemClick(null, position, position);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void englishListShowsTheTabAndOpensTheReader() {
		ListMessageActivity act = start(ListMessageActivity.class, tab("romantic"));
		TabHost tabs = (TabHost) act.findViewById(R.id.tabHostListView);
		assertEquals(13, tabs.getTabWidget().getTabCount());
		// romantic is the third of the 13 English tabs.
		assertEquals(2, tabs.getCurrentTab());
		assertEquals("Messages: 9", count(act));
		// Rows show a 1-based index, so position 1 reads "2", and each message keeps its trailing
		// CRLF.
		assertEquals("2", row(act, 1).get("index"));
		assertEquals("If I could give you one thing, I would give you the ability to see yourself through my eyes.\r\n", row(act, 1).get("content"));

		Intent intent = tap(act, 1);
		assertEquals(SendMessageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("romantic", intent.getStringExtra("TAB_NAME"));
		// TAB_INDEX carries the 0-based position of the tapped row.
		assertEquals(1, intent.getIntExtra("TAB_INDEX", -1));

		tabs.setCurrentTab(1);
		// Switching tabs reloads the list and its counter.
		assertEquals("Messages: 8", count(act));
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MessagesScreenActivity.class.getName(), next(act));
		act = start(ListMessageActivity.class, tab("romantic"));
		// The home button leads to the same menu as back.
		act.findViewById(R.id.btnListHome).performClick();
		assertEquals(MessagesScreenActivity.class.getName(), next(act));
	}

	@Test
	public void favoriteTabShowsTheSavedList() {
		// The Favorite tab shows what CipherFiles holds under "Favorite".
		CipherFiles.saveList(new ArrayList<String>(Arrays.asList("One", "Two")), start(HelpActivity.class), "Favorite");
		ListMessageActivity act = start(ListMessageActivity.class, tab("Favorite"));
		assertEquals("Messages: 2", count(act));
		assertEquals("Two", row(act, 1).get("content"));
	}

	@Test
	public void vietnameseListOpensTheReader() {
		ListMessageActivityVn act = start(ListMessageActivityVn.class, tab("thotinh"));
		assertEquals(16, ((TabHost) act.findViewById(R.id.tabHostListView)).getTabWidget().getTabCount());
		assertEquals("Messages: 8", count(act));
		// The add button is hidden on this tab and shown on TuTao below.
		assertEquals(View.GONE, act.findViewById(R.id.btnAddMessage).getVisibility());
		Intent intent = tap(act, 2);
		assertEquals(SendMessageActivityVn.class.getName(), intent.getComponent().getClassName());
		assertEquals("thotinh", intent.getStringExtra("TAB_NAME"));
		assertEquals(2, intent.getIntExtra("TAB_INDEX", -1));
	}

	@Test
	public void emptyFavouritesAndOwnMessagesToastAndOwnTabAdds() {
		ListMessageActivityVn act = start(ListMessageActivityVn.class, tab("YeuThich"));
		// With nothing saved, both the YeuThich and the TuTao tab show a notice toast.
		assertTrue(ShadowToast.showedToast(act.getString(R.string.no_favorite)));

		act = start(ListMessageActivityVn.class, tab("TuTao"));
		assertTrue(ShadowToast.showedToast(act.getString(R.string.no_user_data)));
		View add = act.findViewById(R.id.btnAddMessage);
		assertEquals(View.VISIBLE, add.getVisibility());
		// Add opens CreateMessageActivity and closes the list.
		add.performClick();
		assertEquals(CreateMessageActivity.class.getName(), next(act));
		assertTrue(act.isFinishing());
	}
}
