/*
 * Builds a file-name style label for a call log entry from a semicolon-separated list of pattern
 * tokens. Each recognised token appends one piece followed by " - ", unknown tokens add nothing,
 * and the last separator is stripped at the end.
 */
package unnamed

import android.text.TextUtils
import org.apache.commons.lang3.time.DateFormatUtils

object CallNameFormatter {

    fun formatCallLogName(patterns: String,
                      timeFormat: String,
                      isOutgoing: Boolean,
                      phoneNumber: String,
                      contactName: String,
                      timestamp: Long): String {
        var callType = if (isOutgoing) "Outgoing_Call" else "Incoming_Call"
        DebugLog.logFormatted("phoneNumber: %s, contactName: %s, phoneLabel: %s", phoneNumber, contactName, phoneNumber)
        // Trailing empty tokens from a final ';' are dropped here, and any empty token left in the
        // middle matches no branch.
        val names = Regex(";").split(patterns)
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        // The set tells whether phone_number appears anywhere in the patterns, whatever its
        // position, so the contact_name branch can choose its fallback.
        val namesSet = HashSet(names.asList())
        val namesBuilder = StringBuilder()
        for (pattern in names) {
            if (pattern == "call_type") {
                namesBuilder.append(callType).append(" - ")
            } else if (pattern == "contact_name") {
                if (!StringUtils.isBlank(contactName)) {
                    namesBuilder.append(sanitizeFileName(contactName)).append(" - ")
                } else {
                    // A blank name falls back to the number only when phone_number isn't also
                    // requested, so "contact_name;phone_number" with a blank name prints the
                    // number once.
                    if (!namesSet.contains("phone_number")) {
                        namesBuilder.append(sanitizeFileName(phoneNumber)).append(" - ")
                    }
                }
            } else if (pattern == "phone_number") {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    namesBuilder.append(sanitizeFileName(phoneNumber)).append(" - ")
                }
            } else if (pattern == "time") {
                // The Long overload reads timestamp as epoch milliseconds and formats it with the
                // timeFormat pattern.
                namesBuilder.append(DateFormatUtils.format(timestamp, timeFormat)).append(" - ")
            }
        }

        // With (?s), the greedy (.*) runs up to the last " - ", so "Incoming_Call - 0123 - "
        // becomes "Incoming_Call - 0123", and an empty builder stays empty.
        val originalName = namesBuilder.toString()
        // Remove the last " - " separator
        return Regex("(?s)(.*) - ").replace(originalName, "$1")
    }
}
