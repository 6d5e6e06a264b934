// Stand-in for Firebase's AnalyticsConnectorRegistrar: its component factory gives the one analytics connector,
// made on first use from the AppMeasurementSdk bound (unqualified) in the container.
package com.google.firebase.analytics.connector.internal;

import app.measurement.MeasurementServiceCache;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import container.DependencyContainer;

import inject.QualifiedType;

public final class AnalyticsConnectorRegistrar {
    public static synchronized Object zza(DependencyContainer container) {
        if (MeasurementServiceCache.instance == null) {
            AppMeasurementSdk sdk = (AppMeasurementSdk) container.get(new QualifiedType(null, AppMeasurementSdk.class));
            MeasurementServiceCache.instance = new MeasurementServiceCache(sdk);
        }
        return MeasurementServiceCache.instance;
    }
}
