/*
 * Releases SoundManager's shared player and clears it when playback fails; returning false tells
 * MediaPlayer the error was not handled.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlaybackErrorHandler implements MediaPlayer.OnErrorListener {
	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what,
			int extra) {
		SoundManager.player.release();
		SoundManager.player = null;
		return false;
	}
}
