// Base of the device's one-table provider stand-ins (blocked numbers, SIM): the table in an
// in-memory SQLite database, queried, inserted, updated and deleted as the caller asks.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** One SQLite table behind every URI of the provider. */
public abstract class TableProviderStub extends ContentProvider {
    protected final String table;
    private final String createSql;
    protected SQLiteOpenHelper helper;

    protected TableProviderStub(String table, String createSql) {
        this.table = table;
        this.createSql = createSql;
    }

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper keep the table in memory, so rows last only as long
        // as this provider object, unlike a device provider, whose rows persist on storage.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(createSql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
