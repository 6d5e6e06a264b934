/*
 * Runnable that performs one discovery maintenance step chosen by an integer kind. Kinds 0 and 4
 * schedule discovery and registration retries. Kinds 2 and 3 clear a listener, restart
 * registration or discovery, and then broadcast an announcement. Kinds 1, 5, 6 and any other value
 * advance the resolve queue.
 */
package app.discovery;

public final class StateTask implements Runnable {
  public final int kind;
  public final NsdUdpDiscovery owner;

  public StateTask(NsdUdpDiscovery discovery, int kind) {
    this.kind = kind;
    this.owner = discovery;
  }

  public final void run() {
    switch (this.kind) {
      case 0: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.scheduleDiscoveryRetry();
        break;
      }
      case 1: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.resolveNext();
        break;
      }
      // The old registration listener is dropped before registerNsdService, and the announcement
      // goes out only after re-registering.
      case 2: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.registrationListener = null;
        discovery.registerNsdService();
        discovery.broadcastAnnouncement();
        break;
      }
      // Same order as kind 2, but for discovery: the listener is cleared, discovery restarts, then
      // the broadcast.
      case 3: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.discoveryListener = null;
        discovery.startDiscovery();
        discovery.broadcastAnnouncement();
        break;
      }
      case 4: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.scheduleRegistrationRetry();
        break;
      }
      case 5: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.resolveNext();
        break;
      }
      case 6: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.resolveNext();
        break;
      }
      // Reached by kind 7 from ServiceResolveListener and by any kind above 6.
      default: {
        NsdUdpDiscovery discovery = this.owner;
        discovery.resolveNext();
        break;
      }
    }
  }
}
