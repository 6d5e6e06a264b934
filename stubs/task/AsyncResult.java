// Stand-in for the Play services Task: here always a completed one.
package task;

public final class AsyncResult {
    public AsyncResult(Object result) {
    }
}
