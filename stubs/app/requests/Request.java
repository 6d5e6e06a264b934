// Stand-in for a Volley-style request handed to the Dispatcher.
package app.requests;

public class Request {
}
