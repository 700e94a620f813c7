/*
 * Builds a call recording file name from a semicolon-separated list of keys and replaces
 * characters in names that are unsuitable for file names. buildCallDescription walks the keys in
 * order and appends each field followed by " - ". sanitizeFileName cleans the contact name and
 * phone number before they are added.
 */
package unnamed

import android.text.TextUtils
import java.util.regex.Pattern
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

fun buildCallDescription(
    patterns: String,
    timeFormat: String,
    outgoing: Boolean,
    phoneNumber: String,
    contactName: String,
    time: Long
): String {
    val callType = if (outgoing) "Outgoing_Call" else "Incoming_Call"
    Timber.d("phoneNumber: %s, contactName: %s, phoneLabel: %s", phoneNumber, contactName, phoneNumber)
    
    val split = Regex(";")
    // Trailing empty entries are dropped, and any key other than the four handled below adds
    // nothing.
    val patternList = split.split(patterns, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
    val patternSet = HashSet(patternList.toList())
    val destinationSplit = StringBuilder()
    
    patternList.forEach { pattern ->
        when (pattern) {
            "call_type" -> destinationSplit.append("$callType - ")
            "contact_name" -> {
                if (!TextUtils.isEmpty(contactName)) {
                    destinationSplit.append("${sanitizeFileName(contactName)} - ")
                } else if (!patternSet.contains("phone_number")) {
                    destinationSplit.append("${sanitizeFileName(phoneNumber)} - ")
                }
            }
            "phone_number" -> {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    destinationSplit.append("${sanitizeFileName(phoneNumber)} - ")
                }
            }
            "time" -> destinationSplit.append("${DateTimeFormatUtil.formatMillis(time, timeFormat)} - ")
        }
    }
    
    // Remove the last " - " separator
    return Regex("(?s)(.*) - ").replace(destinationSplit.toString(), "$1")
}

fun sanitizeFileName(name: String): String {
    if (TextUtils.isEmpty(name)) return ""
    
    // Characters matching this class are replaced with underscores
    val pattern = Pattern.compile("[[\\W]&&[^&'@{},$=~_]&&[/\\?%*:|\"<>'!~]]")
    // The asterisk becomes x before matching. StringUtils.trim then strips leading and trailing
    // whitespace and control characters from the result.
    val matcher = pattern.matcher(name.replace("*", "x"))
    val newName = StringUtils.trim(matcher.replaceAll("_"))
    Timber.d("new file name: %s", newName)
    return newName
}
