/*
 * Combines the three values zipped by RecordFileNameBuilder (naming pattern, time format and
 * looked-up contact name) with the call details fixed at construction into one formatted file
 * name.
 */
package unnamed;

import android.text.TextUtils;
import io.reactivex.functions.Function3;

final class FileNameCombiner<T1, T2, T3, R> implements Function3<String, String, String, String> {
    final boolean isOutgoing;
    final long timestamp;
    final String phoneNumber;
    final String defaultContactName;

    @Override
    public final String apply(String pattern,
                          String timeFormat,
                          String contactNameFromNumber) throws Exception {
        // A lookup that found no contact emits an empty string, so the default given at
        // construction is used instead. A null lookup result is treated the same way.
        String contactName = TextUtils.isEmpty(contactNameFromNumber) ? defaultContactName : contactNameFromNumber;
        return CallNameFormatter.INSTANCE.formatCallLogName(pattern, timeFormat,
                                                            isOutgoing, phoneNumber,
                                                            contactName, timestamp);
    }

    FileNameCombiner(String defaultContactName, boolean isOutgoing, String phoneNumber, long timestamp) {
        this.defaultContactName = defaultContactName;
        this.isOutgoing = isOutgoing;
        this.phoneNumber = phoneNumber;
        this.timestamp = timestamp;
    }
}
