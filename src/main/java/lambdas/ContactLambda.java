package lambdas;

import android.content.ContentProviderOperation;

import kotlin.jvm.functions.Function1;

/** By kind: 4 allows a yield on an operation builder, the others give one "?" per joined item. */
public final class ContactLambda implements Function1 {
    public final int kind;

    public ContactLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only kind 4 treats obj as a ContentProviderOperation.Builder; every other kind ignores
        // obj and returns "?".
        if (this.kind == 4) {
            return ((ContentProviderOperation.Builder) obj).withYieldAllowed(true);
        }
        return "?";
    }
}
