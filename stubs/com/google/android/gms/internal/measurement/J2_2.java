// Stand-in for the Play services parcel helper: writes and reads nullable typed Parcelables and binder interfaces.
package com.google.android.gms.internal.measurement;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class J2_2 {
    public static final ClassLoader a = J2_2.class.getClassLoader();

    /** Reads a value written by b: a presence int, then the value. */
    public static Parcelable a(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    /** Writes a presence int (0 for null, 1 otherwise), then the value. */
    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    /** Writes the interface's binder, or null. */
    public static void c(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
