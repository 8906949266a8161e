/*
 * Starts SoundManager's shared player once asynchronous preparation has finished.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlaybackStarter implements MediaPlayer.OnPreparedListener {
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		SoundManager.player.start();
	}
}
