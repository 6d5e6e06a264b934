// Stand-in for a Volley-style delivery: hands requests, responses and settings on.
package app.messaging;

import app.events.Event;
import app.listeners.Listener;
import app.messages.Message;
import app.requests.Request;
import app.responses.Response;

public interface Dispatcher {
    void dispatchRequest(Request request, Listener listener);

    void dispatchResponse(Response response, Event event);

    void dispatchSetting(Message message, Response response);
}
