/*
 * Wraps any object in a RemoteObjectBase subclass, keeping it in a public final field.
 */
package app.wrapper;

import remote.RemoteObjectBase;

public final class ObjectWrapper extends RemoteObjectBase {
    public final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        super("com.google.android.gms.dynamic.IObjectWrapper");
        this.wrapped = wrapped;
    }
}
