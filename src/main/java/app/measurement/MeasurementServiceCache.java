/*
 * Keeps helper objects keyed by a service name, built around one AppMeasurementSdk and stored in a
 * ConcurrentHashMap. getOrCreateService rejects names found in h4.a_2.c. Only the names "fiam" and
 * "clx" produce a helper. A new helper is cached and answered with a fresh AppFactory(2). Every
 * other outcome returns null.
 */
package app.measurement;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import j5.f;

import java.util.concurrent.ConcurrentHashMap;

import loader.AppFactory;

import util.Preconditions;

public final class MeasurementServiceCache implements MeasurementConnector {
  public static volatile MeasurementServiceCache instance;
  public final AppMeasurementSdk sdk;
  public final ConcurrentHashMap cache;

  public MeasurementServiceCache(AppMeasurementSdk appMeasurementSdk) {
    Preconditions.checkNotNull(appMeasurementSdk);
    this.sdk = appMeasurementSdk;
    this.cache = new ConcurrentHashMap();
  }

  public final AppFactory getOrCreateService(final W3.z_2 callback, final String serviceNameToCache) {
    // A name contained in h4.a_2.c returns null before the cache is checked.
    if (h4.a_2.c.contains(serviceNameToCache)) {
      return null;
    }
    // An empty name always enters this block, but it matches neither known name, so it ends with
    // null. A name already cached with a value skips creation and also returns null.
    if (serviceNameToCache.isEmpty() || !this.cache.containsKey(serviceNameToCache) || this.cache.get(serviceNameToCache) == null) {
      Object appMeasurementHelper;
      if ("fiam".equals(serviceNameToCache)) {
        appMeasurementHelper = new W3.z_2(this.sdk, callback);
      } else
        if ("clx".equals(serviceNameToCache)) {
          appMeasurementHelper = new f();
          ((f) appMeasurementHelper).B = callback;
          // For "clx" the new object is also handed to the SDK through a wrapping h4.b_2 before it
          // is cached.
          this.sdk.a(new h4.b_2((f) appMeasurementHelper));
        } else {
          appMeasurementHelper = null;
        }
      // Example: the first call with "fiam" caches a helper and returns AppFactory(2); a second
      // call with "fiam" returns null.
      if (appMeasurementHelper != null) {
        this.cache.put(serviceNameToCache, appMeasurementHelper);
        return new AppFactory(2);
      }
    }
    return null;
  }
}
