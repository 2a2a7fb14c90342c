package wind.deposit.xmlbo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The plugin download's progress callback (0..100), the interface an AIDL file would give; the
 * download service runs in the app's own process, so the binder is always the local object.
 */
public interface IDownloadCallback extends IInterface {
    void update(int percent) throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {
        private static final String DESCRIPTOR = "wind.deposit.xmlbo.aidl.IDownloadCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadCallback asInterface(IBinder binder) {
            return binder == null ? null : (IDownloadCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
