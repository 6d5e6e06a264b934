// Stand-in for Guava's ImmutableList as media3 uses it for cues: a fixed list of items, and the shared cursor.
package collect;

import java.util.AbstractList;

public final class ImmutableItems extends AbstractList<Object> {
    public static final ItemCursor SHARED_CURSOR = new ItemCursor();

    private final Object[] items;

    public ImmutableItems(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
