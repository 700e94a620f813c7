package unnamed;

import org.apache.commons.lang3.StringUtils;

/** Blank-text checks (commons-lang3). */
public class TextChecks {

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return StringUtils.isNotBlank(text);
    }
}
