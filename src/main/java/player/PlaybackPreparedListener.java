package player;

import android.media.MediaPlayer;

import grant.audio.converter.MediaPlayerActivity;

/**
 * Once the file is ready, the controls show, so an audio file that has no picture can be paused
 * and sought.
 */
public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayerActivity player;

    public PlaybackPreparedListener(MediaPlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (player.playbackController != null && !player.isFinishing()) {
            player.playbackController.show(0);
        }
    }
}
