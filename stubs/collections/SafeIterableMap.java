// Stand-in for androidx.arch.core SafeIterableMap: an insertion-ordered map whose iterator survives changes to the map.
package collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public final LinkedHashMap<K, V> entries = new LinkedHashMap<>();

    @Override
    public SafeMapIterator iterator() {
        return new SafeMapIterator(new ArrayList<Map.Entry<?, ?>>(entries.entrySet()).iterator());
    }
}
