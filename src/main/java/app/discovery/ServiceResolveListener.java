/*
 * Receives the result of one NSD resolve request and posts follow-up work to the owner's handler.
 * A failure posts StateTask kind 7, which only advances the resolve queue. A success posts
 * ResolvedServiceTask kind 1, which handles the service and then advances the queue. Either way
 * the next queued resolve goes ahead.
 */
package app.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceResolveListener implements NsdManager.ResolveListener {
  public final NsdUdpDiscovery owner;

  public ServiceResolveListener(NsdUdpDiscovery discovery) {
    this.owner = discovery;
  }

  public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "serviceInfo");
    NsdUdpDiscovery discovery = this.owner;
    // Kind 7 falls into StateTask's default branch, which calls resolveNext.
    discovery.handler.post(new StateTask(discovery, 7));
  }

  public final void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
    Intrinsics.checkNotNullParameter(nsdServiceInfo, "resolved");
    NsdUdpDiscovery discovery = this.owner;
    discovery.handler.post(new ResolvedServiceTask(this, discovery, nsdServiceInfo));
  }
}
