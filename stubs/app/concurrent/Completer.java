// Stand-in for a Guava-style future completer.
package app.concurrent;

public class Completer extends FutureBase {
}
