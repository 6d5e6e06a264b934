// Stand-in for an R8 enum-values helper: values(n) gives the codes 1 to n of the rotation constants.
package rotation;

public final class RotationValues {
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
