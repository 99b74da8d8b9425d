/*
 * Base class for the tests. A @Before method resets named static fields by reflection, and start
 * takes an activity through its lifecycle, then runs queued main-looper work so each test sees a
 * settled screen.
 */
package talvalio.tinnhanyeuthuong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import talvalio.helpers.AppHelper;
import talvalio.helpers.MusicPlayer;

/**
 * Starts each test as a new process would: the app's static caches and once-per-process flags are
 * cleared, as Robolectric keeps them between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void clearProcessState() throws Exception {
		// Nulling the caches makes each test load the category lists afresh.
		setStatic(AppHelper.class, "englishCategories", null);
		setStatic(AppHelper.class, "vietnameseCategories", null);
		setStatic(ListMessageActivityVn.class, "favoriteWarningShown", false);
		setStatic(ListMessageActivityVn.class, "userDataWarningShown", false);
		setStatic(SendMessageActivityVn.class, "favoriteWarningShown", false);
		// With the field null, the next play creates a new player.
		setStatic(MusicPlayer.class, "player", null);
		// FlashActivity sets this flag, so it is reset before each test.
		StartAppAd.splashDisabled = false;
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// setAccessible opens private fields, and the null target works because the fields are
		// static; an Integer is unboxed into an int field.
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the work posted during setup before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected static Intent tab(String name) {
		return new Intent().putExtra("TAB_NAME", name);
	}

	/** The class name of the screen that the activity started last. */
	protected static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
