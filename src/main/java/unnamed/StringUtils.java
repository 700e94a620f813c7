package unnamed;

/**
 * Null-safe string helpers over commons-lang3.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equals(String first, String second) {
        return org.apache.commons.lang3.StringUtils.equals(first, second);
    }

    public static boolean areEqual(String first, String second) {
        return equals(first, second);
    }

    public static boolean isEqual(String first, String second) {
        return equals(first, second);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return org.apache.commons.lang3.StringUtils.equalsIgnoreCase(first, second);
    }

    public static boolean isEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(text);
    }

    public static boolean isBlank(String text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean contains(String text, String searched) {
        return org.apache.commons.lang3.StringUtils.contains(text, searched);
    }

    /** Never null: null becomes "", and surrounding and repeated white space is dropped. */
    public static String normalize(String text) {
        return org.apache.commons.lang3.StringUtils.normalizeSpace(org.apache.commons.lang3.StringUtils.defaultString(text));
    }
}
