// Stand-in for a library request message: the three strings a request flow is built from.
package request;

public final class RequestMessage {
    public RequestMessage(String tag, String message, String endpoint) {
    }
}
