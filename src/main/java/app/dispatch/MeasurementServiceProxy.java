/*
 * Client-side MeasurementService over the IBinder given at construction, tagged with the
 * measurement service interface descriptor. Every method writes its arguments into a parcel in a
 * fixed order and passes it on with a method-specific integer code. Methods with a result read it
 * from the returned parcel and then recycle that parcel. The write order and code of each method
 * must match what the service reads. Reordering arguments or changing a code therefore breaks the
 * call, even though it still compiles.
 */
package app.dispatch;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.t5_2;
import com.google.android.gms.internal.measurement.J2_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends t5_2 implements MeasurementService {
    public MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", 2);
    }

    @Override
    public final List getUserPropertiesWithAppId(String appId, String origin, String name, boolean includeInternal) {
        Parcel parcel = w1();
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader loader = J2_2.a;
        // The boolean travels as an int, 1 for true and 0 for false, so the reading side must
        // expect an int in this position.
        parcel.writeInt(includeInternal ? 1 : 0);
        Parcel parcel1 = i0(parcel, 15);
        // createTypedArrayList returns null rather than an empty list when the reply holds a
        // negative length, so callers must allow a null result.
        ArrayList list = parcel1.createTypedArrayList(EventParcel.CREATOR);
        parcel1.recycle();
        return list;
    }

    @Override
    public final void resetAnalyticsData(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 20);
    }

    @Override
    public final void setConsent(AppMetadata metadata, Bundle consent) {
        Parcel parcel = w1();
        J2_2.b(parcel, consent);
        J2_2.b(parcel, metadata);
        l2(parcel, 19);
    }

    @Override
    public final void setUserAttribute(UserAttributeParcel attribute, AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, attribute);
        J2_2.b(parcel, metadata);
        l2(parcel, 1);
    }

    @Override
    public final List getUserProperties(String origin, String name, boolean includeInternal, AppMetadata metadata) {
        Parcel parcel = w1();
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader loader = J2_2.a;
        parcel.writeInt(includeInternal ? 1 : 0);
        // Metadata goes last here, after the two strings and the boolean flag.
        J2_2.b(parcel, metadata);
        Parcel parcel1 = i0(parcel, 14);
        ArrayList list = parcel1.createTypedArrayList(EventParcel.CREATOR);
        parcel1.recycle();
        return list;
    }

    @Override
    public final void recordTimestampedEvent(long timestamp, String eventName, String origin, String params) {
        Parcel parcel = w1();
        // The timestamp is written first as a long, followed by the event name, origin and params
        // as strings.
        parcel.writeLong(timestamp);
        parcel.writeString(eventName);
        parcel.writeString(origin);
        parcel.writeString(params);
        l2(parcel, 10);
    }

    @Override
    public final void registerTrigger(AppMetadata metadata, TriggerParcel trigger, TriggerCallback callback) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        J2_2.b(parcel, trigger);
        // The callback is written last and goes through J2_2.c, unlike the data arguments written
        // before it.
        J2_2.c(parcel, callback);
        l2(parcel, 29);
    }

    @Override
    public final void logEvent(EventParcel event, AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, event);
        J2_2.b(parcel, metadata);
        l2(parcel, 2);
    }

    @Override
    public final void setConditionalUserProperty(ConditionalUserProperty property, AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, property);
        J2_2.b(parcel, metadata);
        l2(parcel, 12);
    }

    @Override
    public final void resetDatabase(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 18);
    }

    @Override
    public final void performUpload(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 27);
    }

    @Override
    public final void setConsentWithCallback(AppMetadata metadata, Bundle consent, BatchListener listener) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        J2_2.b(parcel, consent);
        J2_2.c(parcel, listener);
        l2(parcel, 31);
    }

    // The outcome of a client-side batch upload: its row, its kind and the linked batch's row.
    @Override
    public final void uploadBatch(AppMetadata metadata, UploadTask status) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        parcel.writeLong(status.rowId);
        parcel.writeInt(status.kind);
        parcel.writeLong(status.googleSignalRowId);
        l2(parcel, 32);
    }

    @Override
    public final String getAppInstanceId(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        Parcel parcel1 = i0(parcel, 11);
        // The reply holds a single string. The parcel is recycled only after the read, because a
        // recycled parcel must not be read.
        String appInstanceId = parcel1.readString();
        parcel1.recycle();
        return appInstanceId;
    }

    @Override
    public final List getConditionalUserProperties(String origin, String name, AppMetadata metadata) {
        Parcel parcel = w1();
        parcel.writeString(origin);
        parcel.writeString(name);
        J2_2.b(parcel, metadata);
        Parcel parcel1 = i0(parcel, 16);
        ArrayList list = parcel1.createTypedArrayList(ConditionalUserProperty.CREATOR);
        parcel1.recycle();
        return list;
    }

    @Override
    public final byte[] getDataBlob(UserAttributeParcel attribute, String packageName) {
        Parcel parcel = w1();
        J2_2.b(parcel, attribute);
        parcel.writeString(packageName);
        Parcel parcel1 = i0(parcel, 9);
        // The result is read as a raw byte array, which createByteArray returns as null when the
        // stored length is negative.
        byte[] bytes = parcel1.createByteArray();
        parcel1.recycle();
        return bytes;
    }

    @Override
    public final List getConditionalProperties(String appId, String origin, String name) {
        Parcel parcel = w1();
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(name);
        Parcel parcel1 = i0(parcel, 17);
        ArrayList list = parcel1.createTypedArrayList(ConditionalUserProperty.CREATOR);
        parcel1.recycle();
        return list;
    }

    @Override
    public final void setDefaultEventParameters(AppMetadata metadata, DefaultEventParameters params) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        J2_2.b(parcel, params);
        l2(parcel, 30);
    }

    @Override
    public final void unregisterAppListener(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 6);
    }

    @Override
    public final SessionData getSessionData(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        Parcel parcel1 = i0(parcel, 21);
        SessionData sessionData = (SessionData) J2_2.a(parcel1, SessionData.CREATOR);
        parcel1.recycle();
        return sessionData;
    }

    @Override
    public final void beginAdUnitSession(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 4);
    }

    @Override
    public final void endSession(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 26);
    }

    @Override
    public final void initializeSession(AppMetadata metadata) {
        Parcel parcel = w1();
        J2_2.b(parcel, metadata);
        l2(parcel, 25);
    }
}
