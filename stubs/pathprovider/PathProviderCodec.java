// Stand-in for the path provider plugin's pigeon message codec: messages pass between the channels as objects
// here, so the singleton carries no encoding.
package pathprovider;

public final class PathProviderCodec {
    public static final PathProviderCodec INSTANCE = new PathProviderCodec();

    private PathProviderCodec() {
    }
}
