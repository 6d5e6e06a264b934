// Stand-in for the Play services Preconditions.checkNotNull: throws on null, otherwise returns the value.
package h3;

public final class z_2 {
    public static <T> T h(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
