package talvalio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import talvalio.tinnhanyeuthuong.AppTestBase;
import talvalio.tinnhanyeuthuong.HomeScreenActivity;
import talvalio.tinnhanyeuthuong.R;

/**
 * Job 13: the loading dialog that comes at random, and the promo.
 */
public class DialogsTest extends AppTestBase {

	@Test
	public void loadingDialogClosesAfterAboutThreeSeconds() throws Exception {
		Dialog loading = null;
		// The home screen shows it on about one start in ten.
		for (int i = 0; i < 300 && loading == null; i++) {
			ShadowDialog.reset();
			start(HomeScreenActivity.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.findViewById(R.id.btnPromo) == null)
				loading = dialog;
		}
		assertTrue(loading.isShowing());
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loading.isShowing());
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void promoOpensTheStorePageOnATap() {
		HomeScreenActivity home = start(HomeScreenActivity.class);
		PromoDialog promo = new PromoDialog(home);
		promo.showPromo();
		assertTrue(promo.isShowing());
		promo.findViewById(R.id.btnPromo).performClick();
		assertEquals("market://details?id=com.exampledev.promo", shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(promo.isShowing());
	}
}
