/*
 * Declares the measurement operations that dispatch code calls, covering event logging, ad
 * exposure, screen and app identity lookup, user properties, default event parameters and event ID
 * generation; no implementation or call order is defined here.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementProxy {
    void logEvent(String category, String event, Bundle params);

    void endAdUnitExposure(String adUnitId);

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getAppInstanceId();

    String getGmpAppId();

    void setMeasurementEnabled(String param);

    List getConditionalUserProperties(String condition, String limit);

    Map getUserProperties(String name, String key, boolean flag);

    void setConditionalUserProperty(String condition, String name, Bundle params);

    void setDefaultEventParameters(Bundle params);

    int getMaxUserProperties(String name);

    long generateEventId();
}
