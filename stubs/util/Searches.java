// Stand-in for media3's Util.binarySearchFloor on a sorted array: the index of the last element below the value
// (or, inclusive, of the first element equal to it), kept in bounds (0 when every element is greater).
package util;

import java.util.Arrays;

public final class Searches {
    private Searches() {
    }

    public static int binarySearch(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }
}
