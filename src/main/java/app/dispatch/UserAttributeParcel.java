/*
 * A user attribute as it crosses the binder: name, string value (null to remove it), origin and set time.
 */
package app.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Four fields cross the binder in a fixed order: name, value, origin, timestamp. createFromParcel
 * reads them back in that order, and Java evaluates constructor arguments left to right, so each
 * read lands in the matching parameter.
 */
public final class UserAttributeParcel implements Parcelable {
    public final String name;
    /**
     * May be null. writeString writes null and readString returns null, so a removal request keeps
     * its meaning across the binder.
     */
    public final String value;
    public final String origin;
    public final long timestamp;

    public UserAttributeParcel(String name, String value, String origin, long timestamp) {
        this.name = name;
        this.value = value;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.value);
        parcel.writeString(this.origin);
        parcel.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new Parcelable.Creator<UserAttributeParcel>() {
        @Override
        public UserAttributeParcel createFromParcel(Parcel parcel) {
            return new UserAttributeParcel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong());
        }

        @Override
        public UserAttributeParcel[] newArray(int size) {
            // Only allocates an array of the requested size filled with nulls, as Parcel needs
            // when it reads typed arrays.
            return new UserAttributeParcel[size];
        }
    };
}
