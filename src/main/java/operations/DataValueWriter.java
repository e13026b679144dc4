package operations;

import android.content.ContentProviderOperation;

/**
 * Writes shared data columns (type, label, primary) into an operation builder.
 */
public final class DataValueWriter {
    private DataValueWriter() {
    }

    /** data2 = the TYPE (first), data3 = the custom label (second, may be null). */
    public static void putTypeAndLabel(ContentProviderOperation.Builder builder, O2.c_2 typeAndLabel) {
        // Both columns are always set, data3 even when it is null.
        builder.withValue("data2", typeAndLabel.g_2);
        builder.withValue("data3", typeAndLabel.h);
    }

    /** is_primary = 1 or 0. */
    public static void putPrimary(ContentProviderOperation.Builder builder, boolean primary) {
        // The flag is written as an integer column, not a boolean.
        builder.withValue("is_primary", Integer.valueOf(primary ? 1 : 0));
    }
}
