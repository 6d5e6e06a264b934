// Stand-in for a library request flow: the flow built for one request message, which it keeps.
package flow;

import request.RequestMessage;

public final class RequestFlow {
    public final RequestMessage request;

    public RequestFlow(RequestMessage request) {
        this.request = request;
    }
}
