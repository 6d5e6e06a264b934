// Stand-in for Guava's AbstractFuture value helper: the value of a done future.
package app.concurrent;

public final class Helper {
    /** Waits for the completer and returns its value; its failure is thrown. */
    public static Object compute(Completer completer) throws Exception {
        return completer.get();
    }
}
