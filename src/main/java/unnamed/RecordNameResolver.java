package unnamed;

import android.content.Context;

/** The contact name of a recording's number, or null when none is found. */
public class RecordNameResolver {

    public static String resolveName(Context context, String number) {
        return StringUtils.isEmpty(number) ? null : ContactLookup.getDisplayNameByPhone(context, number);
    }
}
