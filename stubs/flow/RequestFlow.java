// Stand-in for a library request flow: the flow built for one request message.
package flow;

import request.RequestMessage;

public final class RequestFlow {
    public RequestFlow(RequestMessage request) {
    }
}
