/*
 * Keeps objects in one static HashMap shared process-wide. Unknown keys return null, and a
 * repeated key overwrites the earlier value.
 */
package unnamed;

import java.util.HashMap;

public class MemoryCache {

    private static HashMap<String, Object> cache = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

    public static Object get(String key) {
        return cache.get(key);
    }
}
