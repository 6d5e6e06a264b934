/*
 * The consent the app has given, by consent key, and the app instance id kept with it. A key with
 * no entry counts as not granted.
 */
package app.dispatch;

import java.util.EnumMap;

public final class ConsentSettings extends InitializableComponent {
    private final State state = new State();
    public final Consent consent = new Consent();

    public ConsentSettings(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final State consentState() {
        return this.state;
    }

    public static final class State {
        public final EnumMap<ConsentKey, Boolean> granted = new EnumMap<>(ConsentKey.class);

        public final synchronized boolean isGranted(ConsentKey key) {
            return Boolean.TRUE.equals(this.granted.get(key));
        }
    }

    public static final class Consent {
        public volatile String appInstanceId;

        public final void setAppInstanceId(String appInstanceId) {
            this.appInstanceId = appInstanceId;
        }
    }
}
