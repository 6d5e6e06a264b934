package app.discovery;

import android.net.nsd.NsdServiceInfo;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Map;

/**
 * Kind 0 reports a lost service and kind 1 handles a found one.
 */
public final class ServiceEventTask implements Function0<Object> {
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

  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    final NsdUdpDiscovery discovery = this.owner;
    final NsdServiceInfo info = this.info;
    switch (this.kind) {
      case 0:
        Pair idPair = new Pair<>("id", info.getServiceName());
        Pair eventPair = new Pair<>("event", "lost");
        // A lost service goes out as a map with "event" set to "lost" and "id" set to the service
        // name.
        final Map eventMap = MapsKt.mapOf(eventPair, idPair);
        discovery.handler.post(new DiscoveryRunnable(14, discovery, eventMap));
        break;
      default:
        // Resolve only services of the expected type that are not our own.
        if (!Intrinsics.areEqual(info.getServiceName(), discovery.peerId)) {
          String serviceType = info.getServiceType();
          if (serviceType != null) {
            // The found type and "_linkwave._tcp." both go through the same trimEnd call with '.', so
            // they are compared in one form. A null type never matches.
            serviceType = StringsKt.trimEnd(serviceType, '.');
          } else {
            serviceType = null;
          }
          if (Intrinsics.areEqual(serviceType, StringsKt.trimEnd("_linkwave._tcp.", '.'))) {
            discovery.enqueueResolve(info);
          }
        }
        break;
    }
    return unit;
  }
}
