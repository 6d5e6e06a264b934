/*
 * Holds health-monitor state whose loosely typed fields mean different things depending on the
 * constructor used. Built from a PreferencesStore, the fields hold preference key names, and
 * resetPersistedState clears the count and value entries and stamps the start time. Built around
 * an AppMeasurementService host, tryAddSample fills parallel sample and timestamp lists under caps
 * read from the host's settings.
 */
package app.dispatch;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.Z9;
import com.google.android.gms.internal.ads.hh;
import com.google.android.gms.internal.ads.ja;
import com.google.android.gms.internal.measurement.r4_2;
import com.google.android.gms.internal.measurement.z4_2;

import util.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public final class HealthMonitorState {
    public Object appInfo;
    public Serializable timestamps;
    public long accumulatedMillis;
    public Object samples;
    public final Object host;

    public HealthMonitorState(hh appInfo, ArrayList timestamps, long accumulatedMillis, ja samples, Z9 host) {
        this.appInfo = appInfo;
        this.timestamps = timestamps;
        this.accumulatedMillis = accumulatedMillis;
        this.samples = samples;
        this.host = host;
    }

    /**
     * The three key fields get fixed preference key names here, and the window length must be
     * positive.
     */
    public HealthMonitorState(PreferencesStore host, long accumulatedMillis) {
        Objects.requireNonNull(host);
        this.host = host;
        Preconditions.checkNotEmpty("health_monitor");
        Preconditions.checkArgument(accumulatedMillis > 0L);
        this.appInfo = "health_monitor:start";
        this.timestamps = "health_monitor:count";
        this.samples = "health_monitor:value";
        this.accumulatedMillis = accumulatedMillis;
    }

    /**
     * Leaves every other field null or zero; tryAddSample creates the sample and timestamp lists
     * on first use.
     */
    public HealthMonitorState(AppMeasurementService host) {
        Objects.requireNonNull(host);
        this.host = host;
    }

    /**
     * Works only on an instance from the PreferencesStore constructor, because host and the key
     * fields are cast; SharedPreferences.apply writes the edit asynchronously.
     */
    public void resetPersistedState() {
        PreferencesStore pref = (PreferencesStore) host;
        pref.ensureInitialized();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = pref.getPreferences().edit();
        editor.remove((String) timestamps);
        editor.remove((String) samples);
        String startKey = (String) appInfo;
        editor.putLong(startKey, now);
        editor.apply();
    }

    public boolean tryAddSample(long sampleTimestamp, r4_2 sample) {
        if (samples == null)
            samples = new ArrayList();
        if (timestamps == null)
            timestamps = new ArrayList();
        // Only samples from the same hour as the first one are batched together.
        if (!((ArrayList) samples).isEmpty() && ((r4_2) ((ArrayList) samples).get(0)).B() / 1000L / 60 / 60 != sample.B() / 1000L / 60 / 60) return false;

        long newAccum = accumulatedMillis + sample.n();
        AppMeasurementService svc = (AppMeasurementService) host;

        // With the monitor flag on, the accumulated-time cap is skipped for the first sample of a
        // batch; with it off, even a first sample over the cap is refused.
        boolean monitorEnabled = svc.getSettings().isEnabled(null, Flags.monitorEnabled);
        if (monitorEnabled) {
            boolean notEmpty = !((ArrayList) samples).isEmpty();
            if (notEmpty) {
                svc.getSettings();
                int cap = Math.max(0, Flags.maxAccumulated.get(null).intValue());
                if (newAccum >= cap) return false;
            }
        } else {
            svc.getSettings();
            int cap = Math.max(0, Flags.maxAccumulated.get(null).intValue());
            if (newAccum >= cap) return false;
        }

        accumulatedMillis = newAccum;
        ((ArrayList) samples).add(sample);
        ((ArrayList) timestamps).add(sampleTimestamp);

        z4_2 info = (z4_2) appInfo;
        String pkg = info != null ? info.u() : null;
        AppSettings settings = svc.getSettings();
        // Returns false once the batch reaches the per-package limit even though this sample was
        // kept, so with max 3 the third add yields false; a null appInfo looks the limit up with a
        // null package.
        int max = Math.max(1, settings.getIntValue(pkg, Flags.maxSamples));
        return ((ArrayList) samples).size() < max;
    }
}
