// Stand-in for the Play services binder proxy base: builds request parcels with the interface token and transacts them over the remote binder; a failed transaction's RemoteException reaches the caller as it is.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class t5_2 implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    private final int code;

    public t5_2(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /** A new request parcel that starts with the interface token. */
    public final Parcel w1() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /** Transacts the request with the given code and returns the reply, which the caller recycles. */
    public final Parcel i0(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw t5_2.<RuntimeException>passOn(e);
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Transacts the request with the given code and checks the reply for an exception. */
    public final void l2(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw t5_2.<RuntimeException>passOn(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Transacts the request one-way with the code given at construction. */
    public final void j3(Parcel data) {
        try {
            this.remote.transact(this.code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw t5_2.<RuntimeException>passOn(e);
        } finally {
            data.recycle();
        }
    }

    /**
     * Throws e unchanged. The Java signatures of the proxies' calls declare no RemoteException,
     * yet the compiled binder calls let it through to the callers that catch it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T passOn(Throwable e) throws T {
        throw (T) e;
    }
}
