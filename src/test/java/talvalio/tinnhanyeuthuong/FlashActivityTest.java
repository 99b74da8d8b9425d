/*
 * Starts FlashActivity directly. It counts the launch in the "apprater" preferences and sets
 * StartAppAd.splashDisabled for early launches; after a delay it opens the home screen and
 * finishes.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Job 1, and the app's start: the splash counts the launch, then opens the home screen.
 */
public class FlashActivityTest extends AppTestBase {

	@Test
	public void splashCountsLaunchThenOpensHome() {
		ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
		FlashActivity flash = controller.get();
		assertEquals(1, flash.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		// On the first launch the splash ad is turned off.
		assertTrue(StartAppAd.splashDisabled);

		// The looper clock is simulated: the splash is not done at 1.5 s but is done by 1.7 s, so
		// the delay falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(flash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(flash).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(flash.isFinishing());
		System.out.println("Splash shown, then " + next.getComponent().getShortClassName() + " opened");
	}

	@Test
	public void splashAdStaysFromTheFourthLaunch() {
		// A stored count of 3 makes this the fourth launch, from which the ad is left on.
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 3).commit();
		Robolectric.buildActivity(FlashActivity.class).setup();
		assertFalse(StartAppAd.splashDisabled);
	}
}
