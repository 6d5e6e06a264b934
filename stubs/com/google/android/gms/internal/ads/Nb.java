// Stand-in for a Google Mobile Ads loader: its context and configuration, and the callback it was started with.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.config.Config;
import app.loading.LoadCallback;

public class Nb {
    public final Context context;
    public final Config config;
    public LoadCallback callback;
    /** The loader last started. */
    public static Nb started;
    /** Seek point positions, read by an Ogg seeker (EngagementTimer's seeker role). */
    public long[] C;

    public Nb(int kind, Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /** Starts loading for the callback. */
    public void j(LoadCallback callback) {
        this.callback = callback;
        started = this;
    }
}
