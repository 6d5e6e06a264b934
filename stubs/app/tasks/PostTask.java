// Stand-in for a User Messaging Platform runnable that delivers one value.
package app.tasks;

import app.data.Data;

public class PostTask implements Runnable {
    public final int kind;
    public final Data data;

    public PostTask(int kind, Data data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        data.posts++;
    }
}
