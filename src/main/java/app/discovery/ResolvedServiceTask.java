/*
 * Runnable for two steps of service resolution, chosen by constructor. Kind 0 queues a found
 * service for resolution. Kind 1 runs after a resolve succeeds: it handles the resolved service
 * and then moves the resolve queue on to the next entry.
 */
package app.discovery;

import android.net.nsd.NsdServiceInfo;

import kotlin.ResultKt;

public final class ResolvedServiceTask implements Runnable {
  public final int kind;
  public final NsdUdpDiscovery owner;
  public final NsdServiceInfo info;

  /**
   * The two-argument form builds kind 0, the enqueue step.
   */
  public ResolvedServiceTask(NsdUdpDiscovery nsdUdpDiscovery, NsdServiceInfo nsdServiceInfo) {
    this.kind = 0;
    this.owner = nsdUdpDiscovery;
    this.info = nsdServiceInfo;
  }

  /**
   * The listener argument only selects kind 1 and is not stored.
   */
  public ResolvedServiceTask(ServiceResolveListener serviceResolveListener, NsdUdpDiscovery nsdUdpDiscovery, NsdServiceInfo nsdServiceInfo) {
    this.kind = 1;
    this.owner = nsdUdpDiscovery;
    this.info = nsdServiceInfo;
  }

  public final void run() {
    switch (this.kind) {
      case 0: {
        NsdUdpDiscovery discovery = this.owner;
        NsdServiceInfo info = this.info;
        discovery.enqueueResolve(info);
        break;
      }
      default: {
        final NsdUdpDiscovery discovery = this.owner;
        NsdServiceInfo serviceInfo = this.info;
        // A failure while handling the resolved service is passed to ResultKt.createFailure and swallowed, so
        // resolveNext is still called after every resolution.
        try {
          NsdUdpDiscovery.handleResolvedService(serviceInfo, discovery);
        } catch (Throwable th) {
          ResultKt.createFailure(th);
        }
        // Called after the try block, so the queue advances even when handling the resolved
        // service fails.
        discovery.resolveNext();
        break;
      }
    }
  }
}
