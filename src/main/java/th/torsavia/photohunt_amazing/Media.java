/*
 * Keeps a single static MediaPlayer: created replaces it, play and pause drive it, and stop
 * releases it. Every call checks for null first, so calls made before created or after stop do
 * nothing.
 */
package th.torsavia.photohunt_amazing;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one music player the screens share. _resId is the track last asked for; where the phone
 * gives no player, _media stays null and nothing plays.
 */
public class Media {

	public static boolean OnOff_Music = true;
	public static MediaPlayer _media;
	public static int _resId;

	public static void created(Context context, int resId) {
		_resId = resId;
		// MediaPlayer.create answers null when the track cannot be prepared; _resId is recorded
		// even then.
		_media = MediaPlayer.create(context, resId);
	}

	public static MediaPlayer getMedia() {
		return _media;
	}

	public static void setLooping(boolean looping) {
		if (_media != null) {
			_media.setLooping(looping);
		}
	}

	public static void play() {
		if (_media != null) {
			_media.start();
		}
	}

	public static void pause() {
		if (_media != null) {
			_media.pause();
		}
	}

	public static boolean isPlaying() {
		return _media != null && _media.isPlaying();
	}

	/** Stops the track and lets it go, so the next created starts clean. */
	public static void stop() {
		if (_media != null) {
			_media.stop();
			_media.release();
			_media = null;
		}
	}
}
