// Stand-in for a library supplier whose result is computed off the main thread.
package app.async;

public interface Supplier {
    Object call() throws Exception;
}
