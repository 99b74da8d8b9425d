/*
 * Exercises AppHelper and AccentRemover under Robolectric: category lookups, the saved signature,
 * view scaling from the screen size, the network check, the bitmap cache on miss and hit, and the
 * store link with its toast fallback.
 */
package talvalio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import talvalio.tinnhanyeuthuong.AppTestBase;
import talvalio.tinnhanyeuthuong.HelpActivity;

/**
 * Job 14: the helper calls.
 */
public class AppHelperTest extends AppTestBase {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void categoryIndexesAndSignature() {
		HelpActivity act = start(HelpActivity.class);
		assertEquals(11, AppHelper.indexOfCategory(AppHelper.getEnglishCategories(act), "funny"));
		// A name that is not in the list gives 0, the first index, not -1.
		assertEquals(0, AppHelper.indexOfCategory(AppHelper.getEnglishCategories(act), "nothing"));
		// YeuThich is the sixteenth Vietnamese category, at index 15.
		assertEquals(15, AppHelper.indexInVietnameseCategories(AppHelper.getVietnameseCategories(act), "YeuThich"));
		AppHelper.saveSignature(" - Em", true, act);
		// The signature goes in the "Signature" preferences file: the text under "Signature" and
		// the on/off flag under "IsUse".
		assertEquals(" - Em", act.getSharedPreferences("Signature", 0).getString("Signature", ""));
		assertTrue(act.getSharedPreferences("Signature", 0).getBoolean("IsUse", false));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-land-xhdpi")
	public void viewsScaleToTheScreenWhateverTheOrientation() throws Exception {
		// screenHeight is static and Robolectric keeps statics between tests, so it is zeroed to
		// make the sizes checked here come from this test's screen.
		setStatic(AppHelper.class, "screenHeight", 0);
		HelpActivity act = start(HelpActivity.class);
		View phone = new View(act);
		phone.setLayoutParams(new ViewGroup.LayoutParams(100, 200));
		View tablet = new View(act);
		tablet.setLayoutParams(new ViewGroup.LayoutParams(100, 200));
		AppHelper.scaleViewsPhone(Arrays.asList(phone), act);
		AppHelper.scaleViewsTablet(Arrays.asList(tablet), act);
		// 360 by 640 dp at xhdpi, two pixels per dp, is 720 by 1280 pixels; the height is the
		// longer side even though the screen is in landscape.
		assertEquals(1280, AppHelper.screenHeight);
		assertEquals(720, AppHelper.screenWidth);
		// Width and height scale by separate factors: 0.75 and 0.8 for the phone, 0.6 and 0.625
		// for the tablet.
		assertEquals(75, phone.getLayoutParams().width);
		assertEquals(160, phone.getLayoutParams().height);
		assertEquals(60, tablet.getLayoutParams().width);
		assertEquals(125, tablet.getLayoutParams().height);
		// The tablet variant replaces the view's params with LinearLayout ones.
		assertTrue(tablet.getLayoutParams() instanceof LinearLayout.LayoutParams);
	}

	@Test
	public void networkCheck() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(AppHelper.isNetworkAvailable(app));
		// Robolectric starts with an active network, and clearing it must make the check fail.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AppHelper.isNetworkAvailable(app));
	}

	@Test
	public void cachedBitmapOnMissThenOnHit() throws Exception {
		File image = temp.newFile("banner.png");
		FileOutputStream out = new FileOutputStream(image);
		// A freshly written 4 by 3 PNG, reached through its file: URI, stands as the remote
		// address.
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File cache = temp.newFolder("cache");
		String url = image.toURI().toString();

		Bitmap miss = AppHelper.loadCachedBitmap(cache, url);
		assertEquals(4, miss.getWidth());
		// The miss writes exactly one file into the cache folder.
		assertEquals(1, cache.list().length);
		// With the source gone, the second load can only come from the cache.
		assertTrue(image.delete());
		Bitmap hit = AppHelper.loadCachedBitmap(cache, url);
		assertEquals(3, hit.getHeight());
		// An address with nothing behind it and no cached copy gives null.
		assertNull(AppHelper.loadCachedBitmap(cache, url + ".gone"));
	}

	@Test
	public void storePageOrToastWithoutStore() {
		HelpActivity act = start(HelpActivity.class);
		AppHelper.openMarketPage(act, "id=talvalio.tinnhanyeuthuong");
		assertEquals("market://details?id=talvalio.tinnhanyeuthuong", shadowOf(act).getNextStartedActivity().getDataString());
		// checkActivities(true) makes startActivity fail when nothing handles the intent, which
		// drives the helper to its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppHelper.openMarketPage(act, "id=talvalio.tinnhanyeuthuong");
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accentsRemoved() {
		assertEquals("Anh yeu em, Da Lat", AccentRemover.removeAccents("Anh yêu em, Đà Lạt"));
		assertEquals("Chuc mung nam moi, Hanh phuc", AccentRemover.removeAccents("Chúc mừng năm mới, Hạnh phúc"));
	}
}
