// Stand-in for a Guava shared empty collection instance (ItemTable.SHARED); nothing is read from it.
package collect;

public final class ItemTable {
    public static final ItemTable SHARED = new ItemTable();
}
