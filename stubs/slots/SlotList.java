// Stand-in for androidx's SparseArrayCompat as LoaderViewModel uses it: the slot array and the count in use.
package slots;

public class SlotList {
    public Object[] items = new Object[10];
    public int size;
}
