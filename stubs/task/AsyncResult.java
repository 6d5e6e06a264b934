// Stand-in for the Play services Task: here always a completed one, holding its result.
package task;

public final class AsyncResult {
    public final Object result;

    public AsyncResult(Object result) {
        this.result = result;
    }
}
