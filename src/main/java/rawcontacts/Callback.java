package rawcontacts;

import android.content.ContentResolver;

import kotlin.jvm.functions.Function0;

/** Gives an account: kind 3 the default one read through the held resolver, others the held value. */
public final class Callback implements Function0 {
    public final int kind;
    public final Object arg;

    public Callback(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Kind 3 queries the provider each time invoke runs, so the lookup is deferred until a
        // caller asks.
        return this.kind == 3 ? RawContactsUtils.getDefaultAccount((ContentResolver) this.arg) : this.arg;
    }
}
