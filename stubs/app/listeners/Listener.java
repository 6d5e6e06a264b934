// Stand-in for a Volley-style listener handed to the Dispatcher.
package app.listeners;

public class Listener {
}
