// Stand-in for the URL launcher plugin's pigeon message codec: messages pass between the channels as objects
// here, so the singleton carries no encoding.
package urllauncher;

public final class UrlLauncherCodec {
    public static final UrlLauncherCodec INSTANCE = new UrlLauncherCodec();

    private UrlLauncherCodec() {
    }
}
