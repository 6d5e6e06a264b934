/*
 * The measurement settings and their defaults.
 */
package app.dispatch;

/**
 * Each flag pairs a setting name with its default. AppSettings reads these flags per package,
 * where a provider value for the package wins over the flag's value, and the flag's value wins
 * over the default.
 */
public final class Flags {
    public static final ConfigFlag<Boolean> SGTM_BATCH_UPLOAD = new ConfigFlag<>("measurement.sgtm.batch_upload", false);
    public static final ConfigFlag<Long> UPLOAD_MIN_LATENCY = new ConfigFlag<>("measurement.sgtm.upload_min_latency", 5000L);
    /**
     * The 14L makes the whole product a long. The result, 1,209,600,000 ms, is fourteen days.
     */
    public static final ConfigFlag<Long> TRIGGER_URI_TTL = new ConfigFlag<>("measurement.trigger_uri_ttl", 14L * 24 * 60 * 60 * 1000);
    public static final ConfigFlag<Long> UPLOAD_DELAY = new ConfigFlag<>("measurement.upload_delay", 5000L);
    public static final ConfigFlag<Boolean> resetEngagementOnResume = new ConfigFlag<>("measurement.engagement.reset_on_resume", true);
    public static final ConfigFlag<Boolean> sessionElapsedTime = new ConfigFlag<>("measurement.session.elapsed_time", true);
    /**
     * 3,600,000 ms is one hour.
     */
    public static final ConfigFlag<Long> engagementInterval = new ConfigFlag<>("measurement.engagement.interval", 3600000L);
    public static final ConfigFlag<Boolean> monitorEnabled = new ConfigFlag<>("measurement.health_monitor.enabled", false);
    /**
     * The default is an int of 60,000 ms, one minute. getIntValue falls back to it when the
     * provider value does not parse as an int.
     */
    public static final ConfigFlag<Integer> maxAccumulated = new ConfigFlag<>("measurement.health_monitor.max_accumulated_ms", 60000);
    public static final ConfigFlag<Integer> maxSamples = new ConfigFlag<>("measurement.health_monitor.max_samples", 10);

    private Flags() {
    }
}
