// Stand-in for the Play services SuccessContinuation: the next task made from a successful result.
package task;

public interface SuccessStep {
    AsyncResult then(Object result);
}
