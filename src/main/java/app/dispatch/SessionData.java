/*
 * The measurement service's answer to getSessionData: the current session id and its values.
 */
package app.dispatch;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Crosses the binder as a Parcelable: writeToParcel writes the id and then the bundle, and CREATOR
 * reads them back in that same order.
 */
public final class SessionData implements Parcelable {
    public final long sessionId;
    public final Bundle values;

    public SessionData(long sessionId, Bundle values) {
        this.sessionId = sessionId;
        this.values = values;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.sessionId);
        parcel.writeBundle(this.values);
    }

    public static final Parcelable.Creator<SessionData> CREATOR = new Parcelable.Creator<SessionData>() {
        @Override
        public SessionData createFromParcel(Parcel parcel) {
            // The reads must match the write order; the SessionData class loader is used to
            // rebuild the bundle's contents.
            return new SessionData(parcel.readLong(), parcel.readBundle(SessionData.class.getClassLoader()));
        }

        @Override
        public SessionData[] newArray(int size) {
            return new SessionData[size];
        }
    };
}
