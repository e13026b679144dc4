// Stand-in for Google Play services' remote object base (not served): a Binder that attaches
// itself under the interface descriptor it is given, so queryLocalInterface finds it.
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class RemoteObjectBase extends Binder implements IInterface {
    public RemoteObjectBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
