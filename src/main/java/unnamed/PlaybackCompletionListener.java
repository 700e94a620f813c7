package unnamed;

import android.media.MediaPlayer;

import com.telrovik.my.call.ui.record.player.PlayerActivity;

/** End of the recording: the player pauses (play icon shown again). */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    private final PlayerActivity activity;

    public PlaybackCompletionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlayerActivity.pausePlayer(activity);
    }
}
