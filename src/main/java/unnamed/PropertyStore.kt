/*
 * Holds properties in a string-keyed map; loadProperties wraps each java.util.Properties value
 * through PropertyValues.wrap and stores it, returning how many entries were converted, while a
 * later write to a key replaces the earlier one.
 */
package unnamed

import java.util.Properties

class PropertyStore {

    private val map = HashMap<String, Any>()

    fun putAllProperties(props: Map<String, Any>) {
        map.putAll(props)
    }

    fun loadProperties(properties: Properties): Int {
        val map = convertProperties(properties)
        for ((key, value) in map) {
            setProperty(key, value)
        }
        return map.size
    }

    private fun convertProperties(properties: Properties): Map<String, Any> {
        return properties.map { (key, value) -> Pair(key as String, PropertyValues.wrap(value)) }.toMap()
    }

    fun setProperty(key: String, value: Any) {
        map[key] = value
    }
}
