/*
 * Drives HelpActivity and the two category menus through two helpers. One checks each menu
 * button's intent to the list screen and its TAB_NAME. The other checks that the home button and
 * back both lead to the given screen and finish the old one.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

/**
 * Jobs 4, 6 and 7: help, and the English and Vietnamese category menus.
 */
public class MenuScreensTest extends AppTestBase {

	private static void assertHomeAndBackGoTo(Class<? extends Activity> screen, int homeButton, Class<?> target) {
		Activity act = start(screen);
		act.findViewById(homeButton).performClick();
		// next pops the latest started intent, so each check sees the intent from the step just
		// taken.
		assertEquals(target.getName(), next(act));
		assertTrue(act.isFinishing());

		act = start(screen);
		// Back must be consumed by onKeyDown, not passed on.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(target.getName(), next(act));
		assertTrue(act.isFinishing());
	}

	private static void assertButtonsOpenTabs(Class<? extends Activity> screen, Class<?> list, int[] buttons, String[] tabs) {
		Activity act = start(screen);
		// All buttons are pressed on one screen, so finishing is checked only once, at the end.
		for (int i = 0; i < buttons.length; i++) {
			act.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(act).getNextStartedActivity();
			assertEquals(list.getName(), intent.getComponent().getClassName());
			assertEquals(tabs[i], intent.getStringExtra("TAB_NAME"));
		}
		assertTrue(act.isFinishing());
	}

	@Test
	public void helpReturnsHome() {
		assertHomeAndBackGoTo(HelpActivity.class, R.id.btnGoHome, HomeScreenActivity.class);
	}

	@Test
	public void englishMenuOpensEachCategory() {
		// Twelve buttons here, and the tab names keep their mixed case, as in "LoveFact" and
		// "Story".
		assertButtonsOpenTabs(MessagesScreenActivity.class, ListMessageActivity.class,
				new int[] {R.id.btnLoveQuotes, R.id.btnLoveFact, R.id.btnRomantic, R.id.btnGoodMorning, R.id.btnGoodNight, R.id.btnValentine,
						R.id.btnShowYourLove, R.id.btnLoveSouvenir, R.id.btnStory, R.id.btnSaySorry, R.id.btnBirthday, R.id.btnFunny},
				new String[] {"lovequote", "LoveFact", "romantic", "goodmorning", "goodnight", "valentine",
						"showyourlove", "souvenir", "Story", "saysorry", "Birthday", "funny"});
		assertHomeAndBackGoTo(MessagesScreenActivity.class, R.id.btnHome, HomeScreenActivity.class);
	}

	@Test
	public void vietnameseMenuOpensEachCategory() {
		// Sixteen buttons, one per Vietnamese tab; btnNamMoi gives "chuctet", and the last two
		// open the own-message and favourite tabs.
		assertButtonsOpenTabs(MessagesScreenActivityVn.class, ListMessageActivityVn.class,
				new int[] {R.id.btnLangMan, R.id.btnBieuTuong, R.id.btnBuoiSang, R.id.btnNguNgon, R.id.btnToTinh, R.id.btnHaiHuoc,
						R.id.btnThoTinh, R.id.btnDanhNgon, R.id.btnValentine, R.id.btnWomanDay, R.id.btnPnVn, R.id.btnKyNiem,
						R.id.btnXinLoi, R.id.btnNamMoi, R.id.btnTuTao, R.id.btnYeuThich},
				new String[] {"langman", "bieutuong", "buoisang", "ngungon", "totinh", "haihuoc", "thotinh", "danhngon",
						"valentine", "womanday", "pnvn", "kyniem", "xinloi", "chuctet", "TuTao", "YeuThich"});
		assertHomeAndBackGoTo(MessagesScreenActivityVn.class, R.id.btnHome, HomeScreenActivity.class);
	}
}
