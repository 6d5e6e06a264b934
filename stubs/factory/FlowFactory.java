// Stand-in for a library factory that builds the flow of a request message.
package factory;

import flow.RequestFlow;

import request.RequestMessage;

public final class FlowFactory {
    public static RequestFlow create(RequestMessage request) {
        return new RequestFlow(request);
    }
}
