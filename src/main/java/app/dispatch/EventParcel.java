/*
 * An event as it crosses the binder: name, parameters, origin and time.
 */
package app.dispatch;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one event across a binder. writeToParcel writes name, params, origin and timestamp in
 * that order, and CREATOR reads them back in the same order.
 */
public final class EventParcel implements Parcelable {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public EventParcel(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        // The bundle sits between the two strings, so the read side must call readBundle second. A
        // mismatch would misread every field that follows.
        parcel.writeBundle(this.params);
        parcel.writeString(this.origin);
        parcel.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<EventParcel> CREATOR = new Parcelable.Creator<EventParcel>() {
        @Override
        public EventParcel createFromParcel(Parcel parcel) {
            // Java evaluates the arguments left to right, which keeps the reads in write order.
            // The class loader is needed for any Parcelable values inside params.
            return new EventParcel(parcel.readString(), parcel.readBundle(EventParcel.class.getClassLoader()), parcel.readString(), parcel.readLong());
        }

        @Override
        public EventParcel[] newArray(int size) {
            return new EventParcel[size];
        }
    };
}
