// Stand-in for a Volley-style message handed to the Dispatcher.
package app.messages;

public class Message {
}
