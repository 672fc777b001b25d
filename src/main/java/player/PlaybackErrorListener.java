/*
 * When MediaPlayer reports an error, this listener shows a dialog on the given MediaPlayerActivity
 * that offers to search the store for another audio player, or to cancel.
 */
package player;

import android.media.MediaPlayer;

import androidx.appcompat.app.AlertDialog;

import grant.audio.converter.MediaPlayerActivity;
import grant.audio.converter.R;

/**
 * A file that this player can't play: the user is offered a player app from the store.
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayerActivity player;

    public PlaybackErrorListener(MediaPlayerActivity player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The dialog is built only while the activity still exists, because a destroyed activity
        // has no window to attach it to.
        if (!player.isDestroyed()) {
            new AlertDialog.Builder(player).setMessage(R.string.prompt_cannot_play)
                    .setPositiveButton(R.string.prompt_go_to_store, (dialog, which) -> MediaPlayerActivity.openAudioPlayerSearch(player))
                    .setNegativeButton(R.string.cancel, null).create().show();
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
