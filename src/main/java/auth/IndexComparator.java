/*
 * Orders strings by where they first appear in a fixed list.
 */
package auth;

import java.util.Comparator;
import java.util.List;

public final class IndexComparator implements Comparator<String> {
    public final List<String> order;

    public IndexComparator(List<String> order) {
        this.order = order;
    }

    @Override // java.util.Comparator
    public int compare(String a, String b) {
        // A string absent from the list gets index -1, so it sorts before every listed one; for
        // example, with order [x, y], "z" comes before "x".
        Integer idxA = Integer.valueOf(this.order.indexOf(a));
        Integer idxB = Integer.valueOf(this.order.indexOf(b));
        if (idxA == idxB) {
            return 0;
        }
        // Any other pair compares by numeric index: "x" (0) comes before "y" (1).
        return idxA.compareTo(idxB);
    }
}
