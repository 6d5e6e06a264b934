package app.discovery;

import N5.u_2;

import android.net.nsd.NsdServiceInfo;

import events.RawEventsStore;

import java.util.Map;

/**
 * Kind 0 reports a lost service and kind 1 handles a found one.
 */
public final class ServiceEventTask implements Y5.a_2 {
  public final int kind;
  public final NsdServiceInfo info;
  public final NsdUdpDiscovery owner;

  /**
   * Argument order alone picks the kind: (discovery, info) means lost, (info, discovery) means
   * found.
   */
  public ServiceEventTask(NsdUdpDiscovery nsdUdpDiscovery, NsdServiceInfo nsdServiceInfo) {
    this.kind = 0;
    this.owner = nsdUdpDiscovery;
    this.info = nsdServiceInfo;
  }

  public ServiceEventTask(NsdServiceInfo nsdServiceInfo, NsdUdpDiscovery nsdUdpDiscovery) {
    this.kind = 1;
    this.info = nsdServiceInfo;
    this.owner = nsdUdpDiscovery;
  }

  public final Object b() {
    M5.k_2 unit = M5.k_2.a;
    final NsdUdpDiscovery discovery = this.owner;
    final NsdServiceInfo info = this.info;
    switch (this.kind) {
      case 0:
        M5.e_2 pair = new M5.e_2("id", info.getServiceName());
        M5.e_2 eventPair = new M5.e_2("event", "lost");
        // A lost service goes out as a map with "event" set to "lost" and "id" set to the service
        // name.
        final Map eventMap = u_2.f0(eventPair, pair);
        discovery.handler.post(new RawEventsStore(14, discovery, eventMap));
        break;
      default:
        // Resolve only services of the expected type that are not our own.
        if (!Z5.i_2.a(info.getServiceName(), discovery.peerId)) {
          String serviceType = info.getServiceType();
          if (serviceType != null) {
            // The found type and "_linkwave._tcp." both go through the same C0 call with '.', so
            // they are compared in one form. A null type never matches.
            serviceType = g6.e_2.C0(serviceType, '.');
          } else {
            serviceType = null;
          }
          if (Z5.i_2.a(serviceType, g6.e_2.C0("_linkwave._tcp.", '.'))) {
            discovery.enqueueResolve(info);
          }
        }
        break;
    }
    return unit;
  }
}
