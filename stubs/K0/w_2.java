// Stand-in for a media3/ExoPlayer component that reaches the player implementation through c.B (DeferredUpdate mode 1).
package K0;

public class w_2 {
    public final Owner c;

    public w_2(o0.B_2 player) {
        this.c = new Owner(player);
    }

    // The inner holder whose field B is the player implementation.
    public static final class Owner {
        public final o0.B_2 B;

        public Owner(o0.B_2 player) {
            this.B = player;
        }
    }
}
