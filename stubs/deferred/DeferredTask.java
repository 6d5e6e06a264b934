// Stand-in for a library task run later.
package deferred;

public interface DeferredTask {
    void execute();
}
