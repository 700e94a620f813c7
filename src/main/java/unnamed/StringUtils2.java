package unnamed;

import org.apache.commons.lang3.StringUtils;

/**
 * Null-safe string helpers over commons-lang3.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean equals(String first, String second) {
        return StringUtils.equals(first, second);
    }

    public static boolean areEqual(String first, String second) {
        return equals(first, second);
    }

    public static boolean isEqual(String first, String second) {
        return equals(first, second);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return StringUtils.equalsIgnoreCase(first, second);
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return StringUtils.isNotEmpty(text);
    }

    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }

    public static boolean contains(String text, String searched) {
        return StringUtils.contains(text, searched);
    }

    /** Never null: null becomes "", and surrounding and repeated white space is dropped. */
    public static String normalize(String text) {
        return StringUtils.normalizeSpace(StringUtils.defaultString(text));
    }
}
