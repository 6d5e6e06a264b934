/*
 * A conditional user property as it crosses the binder: app, origin, property name and value, and whether it is active.
 */
package app.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a conditional user property across a binder as a Parcel. writeToParcel writes the four
 * strings and then the active flag as an int, and CREATOR reads them back in the same order to
 * rebuild the object.
 */
public final class ConditionalUserProperty implements Parcelable {
    public final String appId;
    public final String origin;
    public final String name;
    public final String value;
    public final boolean active;

    public ConditionalUserProperty(String appId, String origin, String name, String value, boolean active) {
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.active = active;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.appId);
        parcel.writeString(this.origin);
        parcel.writeString(this.name);
        parcel.writeString(this.value);
        // The flag travels as 1 or 0, and createFromParcel treats any non-zero int as true.
        parcel.writeInt(this.active ? 1 : 0);
    }

    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new Parcelable.Creator<ConditionalUserProperty>() {
        @Override
        public ConditionalUserProperty createFromParcel(Parcel parcel) {
            // The reads must follow the write order exactly (appId, origin, name, value, active).
            // All four leading fields are strings, so a reordering on either side would swap
            // fields without any error.
            return new ConditionalUserProperty(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public ConditionalUserProperty[] newArray(int size) {
            return new ConditionalUserProperty[size];
        }
    };
}
