// Stand-in for the iterator of androidx.arch.core SafeIterableMap: walks a snapshot of the entries.
package collections;

import java.util.Iterator;
import java.util.Map;

public class SafeMapIterator implements Iterator {
    private final Iterator<Map.Entry<?, ?>> snapshot;

    public SafeMapIterator(Iterator<Map.Entry<?, ?>> snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public boolean hasNext() {
        return snapshot.hasNext();
    }

    @Override
    public Object next() {
        return snapshot.next();
    }
}
