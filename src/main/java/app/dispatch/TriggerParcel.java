/*
 * A trigger registration sent to the measurement service: the registering package.
 */
package app.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the package name; createFromParcel reads back exactly what writeToParcel writes, so
 * adding a field means changing both in the same order.
 */
public final class TriggerParcel implements Parcelable {
    public final String packageName;

    public TriggerParcel(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field, which the
     * unmarshaller finds by reflection.
     */
    public static final Parcelable.Creator<TriggerParcel> CREATOR = new Parcelable.Creator<TriggerParcel>() {
        @Override
        public TriggerParcel createFromParcel(Parcel parcel) {
            return new TriggerParcel(parcel.readString());
        }

        @Override
        public TriggerParcel[] newArray(int size) {
            return new TriggerParcel[size];
        }
    };
}
