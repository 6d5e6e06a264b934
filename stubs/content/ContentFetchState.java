// Stand-in for the Google Mobile Ads content-fetch state: enabled flag, screen and app state, and its fetcher.
package content;

import com.google.android.gms.internal.ads.L5_2;

public class ContentFetchState {
    public boolean enabled;
    public final Object lock = new Object();
    public L5_2 fetcher;
    public boolean interactive;
    public boolean foregrounded;

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isForegrounded() {
        return foregrounded;
    }
}
