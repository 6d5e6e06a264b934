// Stand-in for Guava's shared empty list iterator (ImmutableItems.SHARED_CURSOR); nothing is read from it.
package collect;

public final class ItemCursor {
}
