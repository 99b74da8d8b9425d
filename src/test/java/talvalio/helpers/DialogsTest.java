/*
 * Checks that the loading dialog, which the home screen, the lists and the readers show at random,
 * closes by itself. Also checks that the promo dialog opens its store page.
 */
package talvalio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import talvalio.tinnhanyeuthuong.AppTestBase;
import talvalio.tinnhanyeuthuong.HomeScreenActivity;
import talvalio.tinnhanyeuthuong.ListMessageActivity;
import talvalio.tinnhanyeuthuong.ListMessageActivityVn;
import talvalio.tinnhanyeuthuong.R;
import talvalio.tinnhanyeuthuong.SendMessageActivity;
import talvalio.tinnhanyeuthuong.SendMessageActivityVn;

/**
 * Job 13: the loading dialog that comes at random, and the promo.
 */
public class DialogsTest extends AppTestBase {

	@Test
	public void loadingDialogClosesAfterAboutThreeSeconds() throws Exception {
		Dialog loading = null;
		// The home screen shows it on about one start in ten.
		for (int i = 0; i < 300 && loading == null; i++) {
			// Resetting before each start ties the latest dialog to that start; a dialog without
			// btnPromo is the loading dialog.
			ShadowDialog.reset();
			start(HomeScreenActivity.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.findViewById(R.id.btnPromo) == null)
				loading = dialog;
		}
		// At one start in ten, the chance that all 300 tries miss is 0.9^300, about 2e-14.
		assertTrue(loading.isShowing());
		// Real time passes, then idle runs what the main looper has queued: the dialog is still up
		// at 1.5 s and gone by 3.5 s.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loading.isShowing());
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void aSecondRollWhileLoadingLeavesNoDialogUp() throws Exception {
		// The lists roll on each tab change, the readers on each refresh and each message shown.
		Activity[] screens = { start(ListMessageActivity.class), start(ListMessageActivityVn.class),
				start(SendMessageActivity.class, tab("goodnight")), start(SendMessageActivityVn.class, tab("langman")) };
		for (Activity screen : screens) {
			// The English screens name the method showLoading and the Vietnamese ones
			// showLoadingDialog; setAccessible lets reflection call it whatever its access.
			Method roll = screen.getClass().getDeclaredMethod(screen instanceof ListMessageActivity || screen instanceof SendMessageActivity ? "showLoading" : "showLoadingDialog");
			roll.setAccessible(true);
			roll.invoke(screen);
			// The second call rolls again while the first dialog may still be up.
			roll.invoke(screen);
		}
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		// Promo dialogs are left out; every other dialog must be gone after 3.5 s.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing() && dialog.findViewById(R.id.btnPromo) == null);
	}

	@Test
	public void promoOpensTheStorePageOnATap() {
		HomeScreenActivity home = start(HomeScreenActivity.class);
		PromoDialog promo = new PromoDialog(home);
		promo.show();
		assertTrue(promo.isShowing());
		promo.findViewById(R.id.btnPromo).performClick();
		assertEquals("market://details?id=com.exampledev.promo", shadowOf(home).getNextStartedActivity().getDataString());
		// The one tap opens the store page and also dismisses the dialog.
		assertFalse(promo.isShowing());
	}
}
