// Stands in for the device's blocked-number provider (authority com.android.blockednumber), which
// Robolectric does not have.
package device;

import android.database.DatabaseUtils;
import android.os.Bundle;

/**
 * Blocked numbers in an in-memory SQLite table, plus the calls BlockedNumberContract makes
 * (is_blocked, unblock, can_current_user_block_numbers).
 */
public final class BlockedNumberProviderStub extends TableProviderStub {
    private static final String MATCH = "original_number = ? OR e164_number = ?";

    public BlockedNumberProviderStub() {
        super("blocked", "CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT, original_number TEXT, e164_number TEXT)");
    }

    /** The number arrives as arg; the result keys are the ones BlockedNumberContract reads. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "is_blocked":
                result.putBoolean("blocked", DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table, MATCH, new String[]{arg, arg}) > 0);
                return result;
            case "unblock":
                result.putInt("num_deleted", helper.getWritableDatabase().delete(table, MATCH, new String[]{arg, arg}));
                return result;
            case "can_current_user_block_numbers":
                // Fixed true here; the device provider answers false for users who may not block
                // numbers.
                result.putBoolean("can_block", true);
                return result;
            default:
                return super.call(method, arg, extras);
        }
    }
}
