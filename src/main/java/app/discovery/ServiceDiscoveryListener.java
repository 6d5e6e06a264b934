/*
 * Receives NsdManager discovery callbacks and hands each one to the owning discovery through
 * runOnMainThread. Found and lost services go to ServiceEventTask, a start failure goes to
 * DiscoveryTask's stop-and-retry job, and a stop failure goes to DispatchAction with code 2. The
 * started and stopped callbacks only check their arguments.
 */
package app.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import tasks.DispatchAction;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {
  public final NsdUdpDiscovery owner;
  /**
   * Passed on to DiscoveryTask, which needs it to stop discovery after a failed start.
   */
  public final NsdManager manager;

  public ServiceDiscoveryListener(NsdUdpDiscovery discovery, NsdManager manager) {
    this.owner = discovery;
    this.manager = manager;
  }

  public final void onDiscoveryStarted(String regType) {
    Intrinsics.checkNotNullParameter(regType, "regType");
  }

  public final void onDiscoveryStopped(String serviceType) {
    Intrinsics.checkNotNullParameter(serviceType, "serviceType");
  }

  public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "service");
    NsdUdpDiscovery discovery = this.owner;
    // Argument order picks the ServiceEventTask mode: (info, discovery) is the found path, which
    // filters the service and then queues it for resolution.
    NsdUdpDiscovery.runOnMainThread(discovery, new ServiceEventTask(nsdServiceInfo, discovery));
  }

  public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "service");
    NsdUdpDiscovery discovery = this.owner;
    // (discovery, info) is the lost path, which posts a lost event keyed by the service name.
    NsdUdpDiscovery.runOnMainThread(discovery, new ServiceEventTask(discovery, nsdServiceInfo));
  }

  public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
    Intrinsics.checkNotNullParameter(serviceType, "serviceType");
    NsdManager nsdManager = this.manager;
    NsdUdpDiscovery discovery = this.owner;
    // The errorCode is not used; every start failure takes the same stop, clear and retry path.
    NsdUdpDiscovery.runOnMainThread(discovery, new DiscoveryTask(discovery, this, nsdManager));
  }

  public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
    Intrinsics.checkNotNullParameter(serviceType, "serviceType");
    NsdUdpDiscovery discovery = this.owner;
    NsdUdpDiscovery.runOnMainThread(discovery, new DispatchAction(2, discovery));
  }
}
