/*
 * Parameters the service adds to every event of the app.
 */
package app.dispatch;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps the parameters added to every event in a Parcelable so they can cross a binder. The Bundle
 * is written whole and read back with this class's class loader.
 */
public final class DefaultEventParameters implements Parcelable {
    public final Bundle params;

    public DefaultEventParameters(Bundle params) {
        this.params = params;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.params);
    }

    public static final Parcelable.Creator<DefaultEventParameters> CREATOR = new Parcelable.Creator<DefaultEventParameters>() {
        @Override
        public DefaultEventParameters createFromParcel(Parcel parcel) {
            // The class loader lets readBundle unmarshal Parcelable values inside the bundle. A
            // null bundle written by writeBundle comes back as null.
            return new DefaultEventParameters(parcel.readBundle(DefaultEventParameters.class.getClassLoader()));
        }

        @Override
        public DefaultEventParameters[] newArray(int size) {
            return new DefaultEventParameters[size];
        }
    };
}
