// Stand-in for Crashlytics' analytics event logger: receives one event's parameters.
package analytics;

import android.os.Bundle;

public interface EventSink {
    void onEvent(Bundle bundle);
}
