/*
 * Drives AppRater through its preferences. launched resets the "apprater" file, counts launches
 * and back-dates the first launch; click presses a button of the rate dialog that is showing,
 * chosen by its position.
 */
package talvalio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import talvalio.tinnhanyeuthuong.AppTestBase;
import talvalio.tinnhanyeuthuong.HelpActivity;

/**
 * Job 3: the rate dialog after three launches and a day, and its buttons.
 */
public class AppRaterTest extends AppTestBase {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** Counts the launches anew, then moves the first one back by the given time. */
	private static HelpActivity launched(int launches, long ago) {
		HelpActivity act = start(HelpActivity.class);
		act.getSharedPreferences("apprater", 0).edit().clear().commit();
		for (int i = 0; i < launches; i++)
			AppRater.countLaunch(act);
		SharedPreferences prefs = act.getSharedPreferences("apprater", 0);
		// Subtracting from the stored time makes the first launch look that far in the past
		// without waiting.
		prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - ago).commit();
		return act;
	}

	private static void click(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The buttons are children of the dialog's root layout; the tests below show that 1 rates,
		// 2 declines and 3 opens more apps.
		ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) layout.getChildAt(0)).getChildAt(button).performClick();
	}

	@Test
	public void launchCountAndOneDayRule() {
		// Two launches are too few, even a day on, and a false result finishes the activity.
		HelpActivity act = launched(2, DAY);
		assertEquals(2, act.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		assertFalse(AppRater.showRateDialog(act));
		assertTrue(act.isFinishing());

		// Three launches a minute short of a day still show nothing. A minute past the day the
		// dialog shows and the activity stays open.
		act = launched(3, DAY - 60000);
		assertFalse(AppRater.showRateDialog(act));
		assertTrue(act.isFinishing());

		act = launched(3, DAY + 60000);
		assertTrue(AppRater.showRateDialog(act));
		assertFalse(act.isFinishing());
	}

	@Test
	public void rateOpensStorePageAndMoreAppsTheDeveloperPage() {
		HelpActivity act = launched(3, DAY);
		assertTrue(AppRater.showRateDialog(act));
		click(3);
		assertEquals("market://developer?id=SampleStudio", shadowOf(act).getNextStartedActivity().getDataString());
		// More apps leaves the activity open; rating finishes it.
		assertFalse(act.isFinishing());
		click(1);
		assertEquals("market://details?id=talvalio.tinnhanyeuthuong", shadowOf(act).getNextStartedActivity().getDataString());
		assertTrue(act.isFinishing());
	}

	@Test
	public void noThanksStopsItForGood() {
		HelpActivity act = launched(3, DAY);
		assertTrue(AppRater.showRateDialog(act));
		click(2);
		assertTrue(act.isFinishing());

		// The preferences are not cleared here, so this is a fourth launch with the first still a
		// day back, and No thanks still holds.
		act = start(HelpActivity.class);
		AppRater.countLaunch(act);
		assertFalse(AppRater.showRateDialog(act));
		assertTrue(act.isFinishing());
	}
}
