// Stand-in for the Play services AppMeasurementSdk: keeps the event listeners registered with it.
package com.google.android.gms.measurement.api;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppMeasurementSdk {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    /** Registers an event listener. */
    public void a(Object listener) {
        this.listeners.add(listener);
    }
}
