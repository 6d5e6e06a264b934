/*
 * Reacts to NSD service registration callbacks for the owning discovery. Each failure, whether of
 * registration or unregistration, clears the owner's registration listener and schedules a
 * registration retry. These calls run directly on the callback thread. The success callbacks only
 * check their argument.
 */
package app.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceRegistrationListener implements NsdManager.RegistrationListener {
  public final NsdUdpDiscovery owner;

  public ServiceRegistrationListener(NsdUdpDiscovery discovery) {
    this.owner = discovery;
  }

  public final void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "serviceInfo");
    NsdUdpDiscovery discovery = this.owner;
    // Clearing the listener before scheduling the retry leaves the owner holding no stale listener
    // while it waits.
    discovery.registrationListener = null;
    discovery.scheduleRegistrationRetry();
  }

  public final void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "serviceInfo");
  }

  public final void onServiceUnregistered(NsdServiceInfo nsdServiceInfo) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "serviceInfo");
  }

  public final void onUnregistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "serviceInfo");
    NsdUdpDiscovery discovery = this.owner;
    discovery.registrationListener = null;
    discovery.scheduleRegistrationRetry();
  }
}
