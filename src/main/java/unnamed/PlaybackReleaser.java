/*
 * Releases SoundManager's shared player when playback completes and clears it, so playSound builds
 * a new one.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlaybackReleaser implements MediaPlayer.OnCompletionListener {
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		SoundManager.player.release();
		SoundManager.player = null;
	}
}
