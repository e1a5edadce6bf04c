package dormerix.core;

import java.util.Hashtable;

/**
 * Text pairs: a key and its value.
 */
public final class StringTable {
    private Hashtable pairs = new Hashtable();

    public final void put(String key, String value) {
        // A second put under the same key replaces the value. Hashtable rejects a null key or
        // value.
        pairs.put(key, value);
    }

    /**
     * Returns null when the key is missing.
     */
    public final String get(String key) {
        return (String) pairs.get(key);
    }
}
