// Stand-in for a Volley-style response handed to the Dispatcher.
package app.responses;

public class Response {
}
