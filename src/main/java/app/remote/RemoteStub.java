/*
 * Base class for local binder services. The constructor registers this object as the local
 * interface for the descriptor. onTransact checks the interface token on call codes and then hands
 * each transaction to the subclass's handleTransact.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes up to LAST_CALL_TRANSACTION must carry this interface token. Higher codes go to
        // Binder's built-in handling first.
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        // Codes above LAST_CALL_TRANSACTION that Binder did not handle also reach here, without a
        // token check.
        return handleTransact(code, data, reply, flags);
    }

    /**
     * Returns whether the code was handled. For call codes the token has already been read from
     * data, so arguments follow it, and results go into reply.
     */
    public abstract boolean handleTransact(int code, Parcel data, Parcel reply, int flags);
}
