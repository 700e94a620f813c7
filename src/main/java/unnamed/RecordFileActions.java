package unnamed;

import android.content.Context;

import java.io.File;

/** Hands a recording's file to an outside audio player. */
public class RecordFileActions {

    public static void openInExternalPlayer(Context context, Recording recording) {
        IntentLauncher.playAudioFile(context, new File(recording.getPath(context)));
    }
}
