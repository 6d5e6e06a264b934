/*
 * Runs one of two deferred jobs, chosen by which constructor built the task. The NSD job stops a
 * running service discovery, clears the discovery listener and schedules a retry. The
 * serialization job builds a map from each alternative JSON name declared on a descriptor's
 * elements to that element's index. It throws JsonException when any name is claimed twice. invoke
 * reads the shared target and manager fields and casts them back according to kind.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import kotlinx.serialization.json.internal.JsonException;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

import android.net.nsd.NsdManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DiscoveryTask implements Function0<Object> {
  /**
   * 0 for the NSD constructor and 1 for the descriptor constructor; any value other than 0 takes
   * the name-map branch.
   */
  public final int kind;
  /**
   * Holds the NsdManager when kind is 0 and the Json format when kind is 1.
   */
  public final Object manager;
  /**
   * Holds the NsdUdpDiscovery when kind is 0 and the SerialDescriptor when kind is 1.
   */
  public final Object target;

  public DiscoveryTask(SerialDescriptor descriptor, Json format) {
    this.kind = 1;
    this.target = descriptor;
    this.manager = format;
  }

  public DiscoveryTask(final NsdUdpDiscovery discovery, ServiceDiscoveryListener listener, NsdManager nsdManager) {
    this.kind = 0;
    this.target = discovery;
    this.manager = nsdManager;
  }

  /**
   * Returns Unit for the NSD job and a Map of String to Integer for the name-map job.
   */
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        NsdUdpDiscovery discovery = (NsdUdpDiscovery) this.target;
        NsdManager nsdManager = (NsdManager) this.manager;
        ServiceDiscoveryListener serviceDiscoveryListener = discovery.discoveryListener;
        if (serviceDiscoveryListener != null) {
          // A throw from stopServiceDiscovery is wrapped by ResultKt.createFailure and dropped, so
          // the listener is still cleared and the retry still scheduled.
          try {
            nsdManager.stopServiceDiscovery(serviceDiscoveryListener);
          } catch (Throwable th) {
            ResultKt.createFailure(th);
          }
        }
        discovery.discoveryListener = null;
        discovery.scheduleDiscoveryRetry();
        return Unit.INSTANCE;
      }
      default: {
        // Maps every alternative element name to the index of its element.
        Map nameToIndex = new LinkedHashMap();
        Json format = (Json) this.manager;
        SerialDescriptor descriptor = (SerialDescriptor) this.target;
        JsonNamesMapKt.namingStrategy(descriptor, format);
        int elementCount = descriptor.getElementsCount();
        // Example: element 0 tagged with names "a" and "b" and element 1 tagged with "c" gives
        // {a=0, b=0, c=1}. If element 1 also listed "a", the message would name element 1 and then
        // element 0.
        for (int i = 0; i < elementCount; i++) {
          Iterable annotations = descriptor.getElementAnnotations(i);
          ArrayList matching = new ArrayList();
          for (Object next : annotations) {
            if (next instanceof JsonNames) {
              matching.add(next);
            }
          }
          // Names come from an element only when it carries exactly one JsonNames annotation; zero or
          // several are ignored.
          JsonNames namesAnnotation = (JsonNames) (matching.size() == 1 ? matching.get(0) : null);
          if (namesAnnotation != null) {
            String[] names = namesAnnotation.names();
            if (names != null) {
              for (String name : names) {
                String elementKind;
                // The descriptor kind only changes the wording of the error message, not which
                // names are accepted.
                if (Intrinsics.areEqual(descriptor.getKind(), SerialKind.ENUM.INSTANCE)) {
                  elementKind = "enum value";
                } else {
                  elementKind = "property";
                }
                // A name seen twice throws JsonException naming both elements. This includes a name
                // repeated within one element's own list.
                if (nameToIndex.containsKey(name)) {
                  String message = "The suggested name '" + name + "' for " + elementKind + " " + descriptor.getElementName(i)
                      + " is already one of the names for " + elementKind + " "
                      + descriptor.getElementName(((Number) MapsKt.getValue(nameToIndex, name)).intValue()) + " in " + descriptor;
                  Intrinsics.checkNotNullParameter(message, "message");
                  throw new JsonException(message);
                }
                // LinkedHashMap keeps entries in element order, then in the order of each
                // element's name list.
                nameToIndex.put(name, Integer.valueOf(i));
              }
            }
          }
        }
        // With no names at all, the empty map is returned instead of the new map.
        return nameToIndex.isEmpty() ? MapsKt.emptyMap() : nameToIndex;
      }
    }
  }
}
