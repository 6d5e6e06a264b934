package tasks;

import app.discovery.NsdUdpDiscovery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 2 runs after a failed stopServiceDiscovery: the listener is dropped, as a failed
 * unregistration drops the registration listener, so the next start can discover again.
 */
public final class DispatchAction implements Function0<Unit> {
    public final int kind;
    public final NsdUdpDiscovery discovery;

    public DispatchAction(int kind, NsdUdpDiscovery discovery) {
        this.kind = kind;
        this.discovery = discovery;
    }

    @Override
    public final Unit invoke() {
        this.discovery.discoveryListener = null;
        return Unit.INSTANCE;
    }
}
