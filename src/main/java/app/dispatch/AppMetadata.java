/*
 * Metadata of the app a measurement call is made for: its package name (appId) and the
 * measurement app id it registered (extra). It travels in parcels to the measurement service.
 */
package app.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppMetadata implements Parcelable {
    public final String appId;
    public final String extra;

    public AppMetadata(String appId, String extra) {
        this.appId = appId;
        this.extra = extra;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.appId);
        parcel.writeString(this.extra);
    }

    public static final Parcelable.Creator<AppMetadata> CREATOR = new Parcelable.Creator<AppMetadata>() {
        @Override
        public AppMetadata createFromParcel(Parcel parcel) {
            return new AppMetadata(parcel.readString(), parcel.readString());
        }

        @Override
        public AppMetadata[] newArray(int size) {
            return new AppMetadata[size];
        }
    };
}
