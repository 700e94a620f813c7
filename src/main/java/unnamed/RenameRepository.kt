/*
 * Reads and saves the file-naming pattern and time format, reading each from RenamePreferences
 * with the matching default from DefaultSettingsProvider as the fallback value. A pattern is a
 * semicolon-separated list of keys such as call_type or time. generateFileName reads both settings
 * and hands them to buildCallDescription. getCurrentRenameDataList and savePatternFromItems
 * convert between the stored string and a list of RenameData entries.
 */
package unnamed

class RenameRepository(
    private val prefDataSource: RenamePreferences,
    private val resDataSource: DefaultSettingsProvider
) {
    
    suspend fun getCurrentPattern(): String {
        val defaultPattern = resDataSource.getDefaultRenamingPattern()
        return prefDataSource.getRecordNamePattern(defaultPattern)
    }

    suspend fun savePattern(pattern: String) {
        prefDataSource.setRecordNamePattern(pattern)
    }

    suspend fun getTimeFormat(): String {
        val defaultFormat = resDataSource.getDefaultTimeFormat()
        return prefDataSource.getTimeFormat(defaultFormat)
    }

    suspend fun saveTimeFormat(format: String) {
        prefDataSource.setTimeFormat(format)
    }

    /**
     * Item order becomes key order, and only checked items count: checked contact_name then time
     * gives "contact_name;time", and with none checked the saved pattern is empty.
     */
    suspend fun savePatternFromItems(items: List<RenameData>) {
        val bufferName = StringBuilder()
        for (item in items) {
            if (item.checked) {
                bufferName.append(item.key)
                bufferName.append(";")
            }
        }

        // Drop the trailing separators before saving
        savePattern(bufferName.toString().trimEnd(';'))
    }

    suspend fun generateFileName(
        isOutgoing: Boolean,
        phoneNumber: String,
        contactName: String,
        time: Long = System.currentTimeMillis()
    ): String {
        val pattern = getCurrentPattern()
        val timeFormat = getTimeFormat()
        
        return buildCallDescription(
            pattern,
            timeFormat,
            isOutgoing,
            phoneNumber,
            contactName,
            time
        )
    }

    /**
     * Keys of the current pattern come first, in saved order and checked, followed by every other
     * known key not already present, unchecked. The third RenameData argument is false only for
     * the key "time", ignoring case. An empty stored pattern yields one entry with an empty key.
     */
    suspend fun getCurrentRenameDataList(): List<RenameData> {
        val result = mutableListOf<RenameData>()
        val renameListValues = resDataSource.getRenameListValues()
        val currentPattern = getCurrentPattern().split(";").toTypedArray()
        val currentPatternSet = currentPattern.toSet()

        currentPattern.forEach { value ->
            result.add(
                RenameData(
                    value,
                    getDisplayName(value),
                    !value.equals("time", ignoreCase = true),
                    true
                )
            )
        }

        renameListValues.forEach { value ->
            if (value !in currentPatternSet) {
                result.add(
                    RenameData(
                        value,
                        getDisplayName(value),
                        !value.equals("time", ignoreCase = true),
                        false
                    )
                )
            }
        }

        return result
    }

    private suspend fun getDisplayName(name: String): String {
        val values = resDataSource.getRenameList()
        val keys = resDataSource.getRenameListValues()
        
        // The display names and keys are parallel lists matched by index, and a key absent from
        // the keys list gets an empty display name.
        val index = keys.indexOfFirst { it == name }
        return if (index != -1) values[index] else ""
    }

    /**
     * Writes both defaults back, so later reads of the pattern and time format return them.
     */
    suspend fun resetPattern() {
        savePattern(resDataSource.getDefaultRenamingPattern())
        saveTimeFormat(resDataSource.getDefaultTimeFormat())
    }
}
