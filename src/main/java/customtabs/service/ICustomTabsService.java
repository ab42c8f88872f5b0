/*
 * Declares a Binder interface with two calls, newSession and warmup, each returning a boolean.
 * Stub.asInterface turns an IBinder into an ICustomTabsService, either the local object registered
 * under the descriptor string or a Proxy. The Proxy writes the descriptor and arguments into a
 * Parcel, makes a blocking transact call on the remote binder, rethrows any exception recorded in
 * the reply, and reads a nonzero int as true.
 */
package customtabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface ICustomTabsService extends IInterface {

    abstract boolean newSession(ICustomTabsCallback iCustomTabsCallback)
        throws RemoteException;

    abstract boolean warmup(long paramLong)
        throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {

        /**
         * A null binder gives null.
         */
        public static ICustomTabsService asInterface(IBinder binder) {
            ICustomTabsService iCustomTabsService;
            if(binder == null) {
                return null;
            }
            // A non-null result means the implementation lives in this process, so it is used
            // directly; otherwise calls go through a Proxy.
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if(iInterface != null && iInterface instanceof ICustomTabsService)
                iCustomTabsService = (ICustomTabsService)iInterface;
            else
                iCustomTabsService = new Proxy(binder);
            return iCustomTabsService;
        }

        public static class Proxy implements ICustomTabsService {

            /**
             * Binder that every proxied call is sent through, also returned by asBinder.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean newSession(ICustomTabsCallback iCustomTabsCallback)
                    throws RemoteException {

                // Parcels come from a shared pool and are recycled in the finally block so they
                // are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    // The descriptor token lets the receiving side check that the call is meant
                    // for this interface.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback is passed as a strong binder so the remote side can call back
                    // into it.
                    data.writeStrongBinder(iCustomTabsCallback.asBinder());
                    // Flags 0 makes this a two-way call that blocks until the reply is filled.
                    remote.transact(3, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean warmup(long l)
                    throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The argument follows the token in the same order the receiving side reads
                    // it.
                    data.writeLong(l);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public Proxy(IBinder remote) {

                this.remote = remote;
            }
        }
    }

}
