package player;

import android.app.Activity;
import android.widget.MediaController;

import grant.audio.converter.MediaPlayerActivity;

/**
 * The play, pause and seek controls of the player screen's VideoView.
 */
public final class PlaybackController extends MediaController {
    public final MediaPlayerActivity player;

    public PlaybackController(Activity context, MediaPlayerActivity player) {
        super(context);
        this.player = player;
        setAnchorView(player.videoView);
        player.videoView.setMediaController(this);
    }
}
