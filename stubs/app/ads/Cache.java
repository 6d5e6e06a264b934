// Stand-in for the Google Mobile Ads signal cache: entries and waiters per third-party-cookie flag.
package app.ads;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache {
    public final Context context;
    public final Map<Boolean, Entry> entries = new HashMap<>();
    public final Map<Boolean, List> pending = new HashMap<>();
    public final List<Pair> delivered = new ArrayList<>();

    public Cache(Context context) {
        this.context = context;
    }

    public void deliver(Entry entry, Pair waiter, boolean fromCache) {
        delivered.add(waiter);
    }
}
