// Stand-in for a library runnable that hands one result to its holder.
package app.concurrent;

import app.async.Holder;

public class ResultPost implements Runnable {
    public final Holder holder;
    public final Object result;

    public ResultPost(int kind, Holder holder, Object result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        holder.accept(result);
    }
}
