package wind.deposit.xmlbo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The download service's binder: a screen registers its progress callback (see IDownloadCallback;
 * the service is local to the app's process).
 */
public interface IGetDownloadData extends IInterface {
    void regester(IDownloadCallback callback) throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    abstract class Stub extends Binder implements IGetDownloadData {
        private static final String DESCRIPTOR = "wind.deposit.xmlbo.aidl.IGetDownloadData";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGetDownloadData asInterface(IBinder binder) {
            return binder == null ? null : (IGetDownloadData) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
