// Stand-in for media3's listener event "skip silence enabled changed", carrying the new value.
package o0;

public final class w_2 {
    public final boolean a;

    public w_2(boolean enabled) {
        this.a = enabled;
    }
}
