/*
 * A single static MediaPlayer is shared by every instance: play creates it on first use and starts
 * it, and stop stops it, releases it and clears the field.
 */
package talvalio.helpers;

import android.app.Activity;
import android.media.MediaPlayer;

import talvalio.tinnhanyeuthuong.R;

/**
 * Plays the looping background tune of the home screen. The app keeps one tune: every home
 * screen's player plays and stops that one. Where the tune cannot be decoded,
 * MediaPlayer.create gives null and play and stop do nothing.
 */
public class MusicPlayer {
	private Activity activity;
	/**
	 * Being static, a second home screen resumes the same player instead of starting another copy
	 * of the tune.
	 */
	private static MediaPlayer player;

	public MusicPlayer(Activity act) {
		activity = act;
	}

	public void play() {
		if (player == null) {
			player = MediaPlayer.create(activity.getApplicationContext(), R.raw.tune);
			if (player == null)
				return;
			player.setLooping(true);
		}
		player.start();
	}

	/**
	 * Releases the player, so a later play starts the tune again from a new one.
	 */
	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
