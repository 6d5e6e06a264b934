// Stand-in for the in-app purchase plugin's pigeon message codec: messages pass between the channels as objects
// here, so the singleton carries no encoding.
package inapppurchase;

public final class InAppPurchaseCodec {
    public static final InAppPurchaseCodec INSTANCE = new InAppPurchaseCodec();

    private InAppPurchaseCodec() {
    }
}
