package app.discovery;

import N5.r_2;
import N5.u_2;

import android.net.nsd.NsdManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two unrelated jobs share this class. Kind 0 stops a failed discovery and schedules a retry. Kind
 * 1 maps every alternative element name of a descriptor to its element index.
 */
public final class DiscoveryTask implements Y5.a_2 {
  public final int kind;
  public final Object manager;
  public final Object target;

  /**
   * For kind 1, target holds the descriptor and manager holds the format.
   */
  public DiscoveryTask(u6.e_2 descriptor, x6.b_2 format) {
    this.kind = 1;
    this.target = descriptor;
    this.manager = format;
  }

  /**
   * The listener argument is unused; the task reads discovery.discoveryListener when it runs.
   */
  public DiscoveryTask(final NsdUdpDiscovery nsdUdpDiscovery, ServiceDiscoveryListener listener, NsdManager nsdManager) {
    this.kind = 0;
    this.target = nsdUdpDiscovery;
    this.manager = nsdManager;
  }

  public final Object b() {
    switch (this.kind) {
      case 0: {
        NsdUdpDiscovery discovery = (NsdUdpDiscovery) this.target;
        NsdManager nsdManager = (NsdManager) this.manager;
        ServiceDiscoveryListener serviceDiscoveryListener = discovery.discoveryListener;
        if (serviceDiscoveryListener != null) {
          // A throw from stopServiceDiscovery is reported and ignored, so the listener is still
          // cleared and the retry still scheduled.
          try {
            nsdManager.stopServiceDiscovery(serviceDiscoveryListener);
          } catch (Throwable th) {
            B6.b_2.t(th);
          }
        }
        discovery.discoveryListener = null;
        discovery.scheduleDiscoveryRetry();
        return M5.k_2.a;
      }
      default: {
        // Maps every alternative element name to the index of its element.
        Map nameToIndex = new LinkedHashMap();
        x6.b_2 format = (x6.b_2) this.manager;
        u6.e_2 descriptor = (u6.e_2) this.target;
        y6.g_2.f(descriptor, format);
        int elementCount = descriptor.e();
        for (int i = 0; i < elementCount; i++) {
          Iterable annotations = descriptor.j(i);
          ArrayList matching = new ArrayList();
          for (Object next : annotations) {
            if (next instanceof x6.d) {
              matching.add(next);
            }
          }
          // Names come from an element only when it carries exactly one x6.d annotation; zero or
          // several are ignored.
          x6.d namesAnnotation = (x6.d) (matching.size() == 1 ? matching.get(0) : null);
          if (namesAnnotation != null) {
            String[] names = namesAnnotation.names();
            if (names != null) {
              for (String name : names) {
                String elementKind;
                // The descriptor kind only changes the wording of the error: "enum value" or
                // "property".
                if (Z5.i_2.a(descriptor.c(), u6.f.c)) {
                  elementKind = "enum value";
                } else {
                  elementKind = "property";
                }
                // A name seen twice throws s6.d naming both elements. This includes a name
                // repeated within one element's own list.
                if (nameToIndex.containsKey(name)) {
                  String message = "The suggested name '" + name + "' for " + elementKind + " " + descriptor.f(i)
                      + " is already one of the names for " + elementKind + " "
                      + descriptor.f(((Number) u_2.c0(name, nameToIndex)).intValue()) + " in " + descriptor;
                  Z5.i_2.e(message, "message");
                  throw new s6.d(message);
                }
                nameToIndex.put(name, Integer.valueOf(i));
              }
            }
          }
        }
        // With no names at all, r_2.B is returned instead of the new map.
        return nameToIndex.isEmpty() ? r_2.B : nameToIndex;
      }
    }
  }
}
