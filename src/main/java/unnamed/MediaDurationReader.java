/*
 * Reads a media file's duration in milliseconds by preparing a throwaway MediaPlayer on the path.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaDurationReader {
    public static int getDuration(String path) throws IOException {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            return mp.getDuration();
        } finally {
            // Runs even when setDataSource or prepare throws, so the native player is always
            // freed.
            mp.reset();
            mp.release();
        }
    }
}
