// Stand-in for the Google Sign-In plugin's pigeon message codec: messages pass between the channels as objects
// here, so the singleton carries no encoding.
package googlesignin;

public final class GoogleSignInCodec {
    public static final GoogleSignInCodec INSTANCE = new GoogleSignInCodec();

    private GoogleSignInCodec() {
    }
}
