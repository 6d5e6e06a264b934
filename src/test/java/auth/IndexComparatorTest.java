/*
 * Checks that IndexComparator orders names by their position in the given list and puts names
 * absent from it first, here x then y ahead of a, b, c.
 */
package auth;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9: IndexComparator. */
@RunWith(RobolectricTestRunner.class)
public class IndexComparatorTest {
    @Test
    public void ordersByIndexWithUnknownFirst() {
        List<String> names = new ArrayList<>(List.of("c", "x", "a", "b", "y"));
        names.sort(new IndexComparator(List.of("a", "b", "c")));
        assertEquals(List.of("x", "y", "a", "b", "c"), names);
    }
}
