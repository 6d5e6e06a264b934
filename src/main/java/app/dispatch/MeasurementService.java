/*
 * Operations a client can call on the measurement service, implemented over a binder by
 * MeasurementServiceProxy. Most take the caller's AppMetadata, and the list methods return raw
 * Lists whose element type depends on the call.
 */
package app.dispatch;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService extends IInterface {
    void resetAnalyticsData(AppMetadata metadata);

    void setConsent(AppMetadata metadata, Bundle consent);

    void setUserAttribute(UserAttributeParcel attribute, AppMetadata metadata);

    void recordTimestampedEvent(long timestamp, String eventName, String origin, String params);

    void registerTrigger(AppMetadata metadata, TriggerParcel trigger, TriggerCallback callback);

    void logEvent(EventParcel event, AppMetadata metadata);

    void setConditionalUserProperty(ConditionalUserProperty property, AppMetadata metadata);

    void resetDatabase(AppMetadata metadata);

    void performUpload(AppMetadata metadata);

    void setConsentWithCallback(AppMetadata metadata, Bundle consent, BatchListener listener);

    /**
     * This call and uploadBatch declare the RemoteException of a failed binder call, which their
     * callers log.
     */
    String getAppInstanceId(AppMetadata metadata) throws RemoteException;

    /**
     * Reports the outcome of a client-side batch upload.
     */
    void uploadBatch(AppMetadata metadata, UploadTask status) throws RemoteException;

    void setDefaultEventParameters(AppMetadata metadata, DefaultEventParameters params);

    void unregisterAppListener(AppMetadata metadata);

    SessionData getSessionData(AppMetadata metadata);

    void beginAdUnitSession(AppMetadata metadata);

    void endSession(AppMetadata metadata);

    void initializeSession(AppMetadata metadata);

    /**
     * Returns the bytes the service sends back for the attribute and package name, which may be
     * null.
     */
    byte[] getDataBlob(UserAttributeParcel attribute, String packageName);

    /**
     * The proxy reads EventParcel items for the two user-property list methods and
     * ConditionalUserProperty items for the two conditional ones. Any of these lists can be null.
     */
    List getUserPropertiesWithAppId(String appId, String origin, String name, boolean includeInternal);

    List getUserProperties(String origin, String name, boolean includeInternal, AppMetadata metadata);

    List getConditionalProperties(String appId, String origin, String name);

    List getConditionalUserProperties(String origin, String name, AppMetadata metadata);
}
