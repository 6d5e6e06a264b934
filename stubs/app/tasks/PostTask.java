// Stand-in for a User Messaging Platform runnable that delivers one value.
package app.tasks;

import app.data.Data;

public class PostTask implements Runnable {
    public final Data data;

    public PostTask(int kind, Data data) {
        this.data = data;
    }

    @Override
    public void run() {
        data.posts++;
    }
}
