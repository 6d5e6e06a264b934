// Stand-in for a User Messaging Platform host: its handler and the sink it refreshes.
package app.consent;

import android.os.Handler;

public class Host {
    public Handler handler;
    public Sink sink;
}
