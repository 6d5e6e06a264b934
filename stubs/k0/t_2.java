// Stand-in for media3's Util: a_3 is its SDK_INT.
package k0;

public final class t_2 {
    public static final int a_3 = android.os.Build.VERSION.SDK_INT;
}
