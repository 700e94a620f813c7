/*
 * Blocks the calling thread for fixed or given durations. An interrupted sleep ends early without
 * an error.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class PauseUtils {

    public static void pauseShort() {
        sleepMillis(10);
    }

    public static void pauseLong() {
        sleepMillis(500);
    }

    public static void pauseMedium() {
        sleepMillis(250);
    }

    public static void sleepMillis(int milliseconds) {
        sleep(milliseconds, TimeUnit.MILLISECONDS);
    }

    public static void sleep(int time, TimeUnit unit) {
        // Only milliseconds and seconds are handled, and any other unit returns at once. Seconds
        // are slept one at a time, so 3 seconds means three 1000 ms sleeps.
        if (unit == TimeUnit.MILLISECONDS) {
            sleepQuietly(time);
        } else if (unit == TimeUnit.SECONDS) {
            for (int i = 0; i < time; i++) {
                sleepQuietly(1000);
            }
        }
    }

    private static void sleepQuietly(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (Exception ex) {
        }
    }
}
