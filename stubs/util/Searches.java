// Stand-in for media3's Util.binarySearchFloor on a sorted array: the index of the last element below the value
// (or, inclusive, of the first element equal to it), kept in bounds (0 when every element is greater).
package util;

public final class Searches {
    public static int binarySearch(long[] array, long value, boolean inclusive) {
        // Narrows [low, high) to the first element not below the value.
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        int index = inclusive && low < array.length && array[low] == value ? low : low - 1;
        return Math.max(0, index);
    }
}
