/*
 * The service-side entry of measurement calls: each call becomes a TaskRunnable run against the
 * EventService held here.
 */
package app.dispatch;

import java.util.Objects;

public final class Pipeline {
    public final EventService service;

    public Pipeline(EventService service) {
        this.service = Objects.requireNonNull(service);
    }
}
