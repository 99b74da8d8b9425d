/*
 * Tests HomeScreenActivity's navigation buttons, store link and music toggle, and that exit and
 * back stop the tune. ShadowMediaPlayer is given media info so the tune can be created and played,
 * and every player created is recorded.
 */
package talvalio.tinnhanyeuthuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 2: the home screen's buttons, its music and its way out.
 */
public class HomeScreenActivityTest extends AppTestBase {
	/**
	 * The player created last, which the single-player tests inspect.
	 */
	private MediaPlayer player;
	/**
	 * Every player created, used to count how many play at once.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void decodableTune() {
		// The shadow player needs media info for its source; this reports a 1000 ms tune with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(player = mediaPlayer));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		int[] buttons = {R.id.btnEng, R.id.btnVn, R.id.btnOption, R.id.btnHelp};
		Class<?>[] screens = {MessagesScreenActivity.class, MessagesScreenActivityVn.class, SignatureActivity.class, HelpActivity.class};
		// Each button gets a new home screen, since each click finishes the screen it was on.
		for (int i = 0; i < buttons.length; i++) {
			HomeScreenActivity home = start(HomeScreenActivity.class);
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(home));
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void moreOpensDeveloperPageOrToastsWithoutStore() {
		HomeScreenActivity home = start(HomeScreenActivity.class);
		home.findViewById(R.id.btnMore).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("market://developer?id=ExampleDeveloper", intent.getDataString());

		// With Robolectric's check on, the next start fails for want of a handler and the helper
		// shows a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById(R.id.btnMore).performClick();
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundButtonTogglesMusicAndIcon() {
		HomeScreenActivity home = start(HomeScreenActivity.class);
		assertTrue(player.isPlaying());
		home.findViewById(R.id.btnSound).performClick();
		// The button's tag records the state: "SOUND_OFF" when muted, empty when playing.
		assertEquals("SOUND_OFF", home.findViewById(R.id.btnSound).getTag());
		assertFalse(shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
		home.findViewById(R.id.btnSound).performClick();
		assertEquals("", home.findViewById(R.id.btnSound).getTag());
		assertTrue(player.isPlaying());
	}

	@Test
	public void exitAndBackStopMusicAndLeaveThroughRateDialog() {
		HomeScreenActivity home = start(HomeScreenActivity.class);
		home.findViewById(R.id.btnExit).performClick();
		// END means the player was released, not only paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(home.isFinishing());

		home = start(HomeScreenActivity.class);
		// Back is consumed and leaves the same way as the exit button.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(home.isFinishing());
	}

	@Test
	public void comingBackHomeKeepsOneTuneAndExitStopsIt() {
		// Home, then the English menu, then home again: the second home screen must reuse the
		// static player, so only one plays.
		HomeScreenActivity home = start(HomeScreenActivity.class);
		home.findViewById(R.id.btnEng).performClick();
		Activity menu = start(MessagesScreenActivity.class, shadowOf(home).getNextStartedActivity());
		menu.findViewById(R.id.btnHome).performClick();
		home = start(HomeScreenActivity.class, shadowOf(menu).getNextStartedActivity());
		assertEquals(1, playing());
		home.findViewById(R.id.btnExit).performClick();
		assertEquals(0, playing());
	}

	/**
	 * Counts the recorded players that are now in the STARTED state.
	 */
	private int playing() {
		int count = 0;
		for (MediaPlayer p : players)
			if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED)
				count++;
		return count;
	}
}
