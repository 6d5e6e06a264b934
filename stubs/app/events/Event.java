// Stand-in for a Volley-style event handed to the Dispatcher.
package app.events;

public class Event {
}
