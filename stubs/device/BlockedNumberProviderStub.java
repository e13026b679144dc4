// Stands in for the device's blocked-number provider (authority com.android.blockednumber), which
// Robolectric does not have.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

/**
 * Blocked numbers in an in-memory SQLite table, plus the calls BlockedNumberContract makes
 * (is_blocked, unblock, can_current_user_block_numbers).
 */
public final class BlockedNumberProviderStub extends ContentProvider {
    private static final String MATCH = "original_number = ? OR e164_number = ?";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT, original_number TEXT, e164_number TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("blocked", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("blocked", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("blocked", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("blocked", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/blocked_number";
    }

    /** The number arrives as arg; the result keys are the ones BlockedNumberContract reads. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "is_blocked":
                result.putBoolean("blocked", DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "blocked", MATCH, new String[]{arg, arg}) > 0);
                return result;
            case "unblock":
                result.putInt("num_deleted", helper.getWritableDatabase().delete("blocked", MATCH, new String[]{arg, arg}));
                return result;
            case "can_current_user_block_numbers":
                result.putBoolean("can_block", true);
                return result;
            default:
                return super.call(method, arg, extras);
        }
    }
}
