// Stands in for the device's media provider (authority media), audio part only, which Robolectric
// does not have. RingtoneManager and Ringtone query it.
package device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import java.util.List;

/**
 * Audio rows of both volumes in one in-memory SQLite table, answering
 * content://media/{internal,external}/audio/media and .../audio/media/<id>.
 */
public final class MediaProviderStub extends TableProviderStub {
    public MediaProviderStub() {
        // Both volumes share one AUTOINCREMENT id sequence, so an id never repeats across volumes,
        // as it can between the real provider's separate internal and external databases.
        super("audio", "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume_name TEXT, title TEXT, title_key TEXT, _data TEXT, mime_type TEXT,"
                + " duration INTEGER, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0)");
    }

    /** Rows of the uri's volume (first path segment), and of its id when the uri has one. */
    private static String where(Uri uri, String selection) {
        String where = uri.getPathSegments().size() > 3 ? "volume_name = ? AND _id = ?" : "volume_name = ?";
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String[] args = segments.size() > 3 ? new String[]{segments.get(0), segments.get(3)} : new String[]{segments.get(0)};
        return selectionArgs == null ? args : DatabaseUtils.appendSelectionArgs(args, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, where(uri, selection), whereArgs(uri, selectionArgs), sortOrder);
    }

    /** Like the real provider, a missing title_key is derived from the title (RingtoneManager sorts on it). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("volume_name", uri.getPathSegments().get(0));
        if (!row.containsKey("title_key")) {
            row.put("title_key", MediaStore.Audio.keyFor(row.getAsString("title")));
        }
        return super.insert(uri, row);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    /** An item's type is its mime_type, null when there is no such row (setActualDefaultRingtoneUri wants audio/...). */
    @Override
    public String getType(Uri uri) {
        if (uri.getPathSegments().size() <= 3) {
            return "vnd.android.cursor.dir/audio";
        }
        return DatabaseUtils.stringForQuery(helper.getReadableDatabase(), "SELECT (SELECT mime_type FROM audio WHERE " + where(uri, null) + ")", whereArgs(uri, null));
    }
}
