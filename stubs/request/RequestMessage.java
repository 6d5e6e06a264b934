// Stand-in for a library request message: the three strings a request flow is built from.
package request;

public final class RequestMessage {
    public final String tag;
    public final String message;
    public final String endpoint;

    public RequestMessage(String tag, String message, String endpoint) {
        this.tag = tag;
        this.message = message;
        this.endpoint = endpoint;
    }
}
