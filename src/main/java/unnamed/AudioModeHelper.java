/*
 * Reads and changes the phone's audio routing through the platform AudioManager. isInCallMode
 * compares the current mode with MODE_IN_CALL and returns false for a null context or any
 * exception. forceAudioRoute either calls AudioSystem.setForceUse by reflection or uses
 * AudioManager routing and the speakerphone flag. Any failure is logged and swallowed.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Method;

public class AudioModeHelper {

    private static int getAudioMode(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        DebugLog.logFormatted("AudioManager.getMode(): %d", audioManager.getMode());
        return audioManager.getMode();
    }

    public static boolean isInCallMode(Context context) {
        boolean result = false;
        if (context == null) return result;

        try {
            // An exception from the service call leaves result at false.
            result = (getAudioMode(context) == AudioManager.MODE_IN_CALL);
        } catch (Exception e) {
            DebugLog.logDebug(e);
        }
        return result;
    }

    static void forceAudioRoute(Context context, boolean speakerphoneOn, boolean useReflection, boolean keepCurrentMode) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            int lastAudioManagerMode = audioManager.getMode();
            DebugLog.logFormatted("lastAudioManagerMode: %d", lastAudioManagerMode);

            // With keepCurrentMode false, the route is set for MODE_IN_CALL whatever the current
            // mode is.
            int mode = keepCurrentMode ? lastAudioManagerMode : AudioManager.MODE_IN_CALL;

            if (useReflection) {
                Class<?> classAudioSystem = Class.forName("android.media.AudioSystem");
                // If the class, its constructor, the method or the field lookup fails, the
                // exception is caught below and setForceUse is never invoked.
                Object instanceAudioSystem = classAudioSystem.newInstance();
                Method setForceUse = classAudioSystem.getDeclaredMethod("setForceUse", int.class, int.class);
                // The communication usage is the first argument, and the speakerphone flag is sent as 1 or 0.
                int usage = classAudioSystem.getField("FOR_COMMUNICATION").getInt(null);
                setForceUse.invoke(instanceAudioSystem, usage, speakerphoneOn ? 1 : 0);
            } else {
                // Only MODE_NORMAL routes to the speaker. Any other mode, including the default
                // MODE_IN_CALL, routes to the earpiece, with ROUTE_ALL as the mask.
                int routes = (mode == AudioManager.MODE_NORMAL) ? AudioManager.ROUTE_SPEAKER : AudioManager.ROUTE_EARPIECE;
                audioManager.setRouting(mode, routes, AudioManager.ROUTE_ALL);
                audioManager.setSpeakerphoneOn(speakerphoneOn);
            }
        } catch (Exception e) {
            DebugLog.logDebug(e);
        }
    }
}
