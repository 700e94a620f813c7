/*
 * Two computed constants, both fixed when the class is first loaded.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class AppConstants {

    /**
     * String.hashCode is defined by the Java language specification, so this int is the same on
     * every run and every device.
     */
    public static final int KEY_HASH = "3DQ9H1KGa5".hashCode();

    public static final long UI_DELAY_MS = TimeUnit.MILLISECONDS.toMillis(750L);

}
