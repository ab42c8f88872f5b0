package customtabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

/**
 * Binder interface for the Custom Tabs service, covering two calls: newSession (transaction 3) and
 * warmup (transaction 2).
 */
public interface ICustomTabsService extends IInterface {

    abstract boolean newSession(ICustomTabsCallback iCustomTabsCallback)
        throws RemoteException;

    abstract boolean warmup(long paramLong)
        throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {

        /**
         * Returns null for a null binder. An implementation in the same process is returned
         * directly; otherwise the binder is wrapped in a Proxy.
         */
        public static ICustomTabsService asInterface(IBinder binder) {
            ICustomTabsService iCustomTabsService;
            if(binder == null) {
                iCustomTabsService = null;
                return iCustomTabsService;
            }
            // This descriptor must match the one the service registers. Both proxy calls write the
            // same token.
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if(iInterface != null && iInterface instanceof ICustomTabsService)
                iCustomTabsService = (ICustomTabsService)iInterface;
            else
                iCustomTabsService = new Proxy(binder);
            return iCustomTabsService;
        }

        public static class Proxy implements ICustomTabsService {

            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean newSession(ICustomTabsCallback iCustomTabsCallback)
                    throws RemoteException {

                Parcel parcel0 = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean z;
                try {
                    parcel0.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback must be non-null, because asBinder is called on it directly.
                    parcel0.writeStrongBinder(iCustomTabsCallback.asBinder());
                    // Code 3 must match newSession's number on the remote side. Flag 0 makes this
                    // a blocking call that waits for the reply.
                    remote.transact(3, parcel0, parcel1, 0);
                    // Rethrows any exception reported by the remote side before the result int is
                    // read. A nonzero int means true.
                    parcel1.readException();
                    z = parcel1.readInt() != 0;
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    parcel1.recycle();
                    parcel0.recycle();
                }
                return z;
            }

            @Override
            public boolean warmup(long l)
                    throws RemoteException {

                Parcel parcel0 = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean z;
                try {
                    parcel0.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel0.writeLong(l);
                    // Code 2 must match warmup's number on the remote side.
                    remote.transact(2, parcel0, parcel1, 0);
                    parcel1.readException();
                    z = parcel1.readInt() != 0;
                } finally {
                    parcel1.recycle();
                    parcel0.recycle();
                }
                return z;
            }

            public Proxy(IBinder remote2) {

                remote = remote2;
            }
        }
    }

}
