// Stands in for the device's contacts provider (authority com.android.contacts), which Robolectric
// does not have. It holds no data of its own: what callers write is stored in SQLite and answered.
package device;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The contacts provider on an in-memory SQLite database: raw contacts, data, contacts (one contact
 * per raw contact), groups, the profile, display photos and the default account.
 */
public final class ContactsProviderStub extends ContentProvider {
    private static final String NAME = "vnd.android.cursor.item/name";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";
    private static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";
    private static final String CONTACTS_URI = "content://com.android.contacts/contacts/";

    private static final int RAW_CONTACTS = 1;
    private static final int RAW_CONTACT_ID = 2;
    private static final int RAW_DISPLAY_PHOTO = 3;
    private static final int DATA = 4;
    private static final int DATA_ID = 5;
    private static final int CONTACTS = 6;
    private static final int CONTACT_ID = 7;
    private static final int CONTACT_PHOTO = 8;
    private static final int CONTACT_DISPLAY_PHOTO = 9;
    private static final int LOOKUP = 10;
    private static final int LOOKUP_ID = 11;
    private static final int PROFILE = 12;
    private static final int PROFILE_RAW_CONTACTS = 13;
    private static final int PROFILE_DATA = 14;
    private static final int GROUPS = 15;
    private static final int GROUP_ID = 16;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "raw_contacts/#", RAW_CONTACT_ID);
        MATCHER.addURI("com.android.contacts", "raw_contacts/#/display_photo", RAW_DISPLAY_PHOTO);
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/#", DATA_ID);
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT_ID);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI("com.android.contacts", "contacts/#/display_photo", CONTACT_DISPLAY_PHOTO);
        MATCHER.addURI("com.android.contacts", "contacts/lookup/*", LOOKUP);
        MATCHER.addURI("com.android.contacts", "contacts/lookup/*/#", LOOKUP_ID);
        MATCHER.addURI("com.android.contacts", "profile", PROFILE);
        MATCHER.addURI("com.android.contacts", "profile/raw_contacts", PROFILE_RAW_CONTACTS);
        MATCHER.addURI("com.android.contacts", "profile/data", PROFILE_DATA);
        MATCHER.addURI("com.android.contacts", "groups", GROUPS);
        MATCHER.addURI("com.android.contacts", "groups/#", GROUP_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " starred INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0,"
                        + " photo_id INTEGER, photo_file_id INTEGER, in_visible_group INTEGER DEFAULT 1,"
                        + " is_user_profile INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_type TEXT, account_name TEXT, sourceid TEXT, deleted INTEGER DEFAULT 0,"
                        + " starred INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0,"
                        + " is_profile INTEGER DEFAULT 0, aggregation_mode INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT,"
                        + " data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT,"
                        + " data14 TEXT, data15 BLOB, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT,"
                        + " account_name TEXT, sourceid TEXT, group_visible INTEGER DEFAULT 1, auto_add INTEGER DEFAULT 0,"
                        + " favorites INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE photo_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER UNIQUE,"
                        + " data BLOB)");
                db.execSQL("CREATE TABLE default_account (account_type TEXT, account_name TEXT)");
                // Contacts rows as the provider shows them: lookup key, photo URIs, has_phone_number.
                db.execSQL("CREATE VIEW view_contacts AS SELECT c.*, 'lookup-' || c._id AS lookup,"
                        + " c.display_name AS sort_key,"
                        + " CASE WHEN c.photo_file_id IS NOT NULL THEN '" + CONTACTS_URI + "' || c._id || '/display_photo'"
                        + " WHEN c.photo_id IS NOT NULL THEN '" + CONTACTS_URI + "' || c._id || '/photo' END AS photo_uri,"
                        + " CASE WHEN c.photo_id IS NOT NULL THEN '" + CONTACTS_URI + "' || c._id || '/photo' END"
                        + " AS photo_thumb_uri,"
                        + " EXISTS (SELECT 1 FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                        + " WHERE r.contact_id = c._id AND d.mimetype = '" + PHONE + "') AS has_phone_number"
                        + " FROM contacts c");
                // Data rows with their raw contact's and contact's columns.
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id, r.account_type, r.account_name,"
                        + " r.sourceid, r.deleted, c.display_name, 'lookup-' || c._id AS lookup, c.starred,"
                        + " c.in_visible_group, c.photo_id, c.is_user_profile"
                        + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                        + " LEFT JOIN contacts c ON r.contact_id = c._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // This always returns null, whereas the device's contacts provider answers MIME types for
        // its URIs.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = db();
        String[] scope = scope(uri);
        return db.query(scope[0], projection, where(scope, selection), whereArgs(scope, selectionArgs), null, null,
                sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = db();
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
            case PROFILE_RAW_CONTACTS: {
                // One new contact per raw contact.
                ContentValues contact = new ContentValues();
                boolean profile = MATCHER.match(uri) == PROFILE_RAW_CONTACTS;
                contact.put("is_user_profile", profile ? 1 : 0);
                // The device's provider aggregates matching raw contacts into one contact. Here
                // each raw contact gets a contact of its own, and two are joined only when a
                // caller updates contact_id.
                long contactId = db.insertOrThrow("contacts", null, contact);
                ContentValues raw = new ContentValues(values);
                raw.put("contact_id", contactId);
                if (profile) {
                    raw.put("is_profile", 1);
                }
                id = db.insertOrThrow("raw_contacts", null, raw);
                refreshContact(db, contactId);
                break;
            }
            case DATA:
            case PROFILE_DATA:
                id = db.insertOrThrow("data", null, withE164(values, values.getAsString("mimetype")));
                refreshRawContacts(db, List.of(values.getAsString("raw_contact_id")));
                break;
            case GROUPS:
                id = db.insertOrThrow("groups", null, values);
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = db();
        String[] scope = scope(uri);
        String table = scope[1];
        String[] columns = "data".equals(table) ? new String[]{"_id", "raw_contact_id", "mimetype"} : new String[]{"_id", "_id"};
        ArrayList rows = rows(db, scope[0], columns, where(scope, selection), whereArgs(scope, selectionArgs));
        ArrayList rawIds = new ArrayList();
        for (Object item : rows) {
            String[] row = (String[]) item;
            if ("contacts".equals(table)) {
                // Contact-level values (starred, custom_ringtone, send_to_voicemail) live on its
                // raw contacts; refreshContact copies them back to the contact.
                db.update("raw_contacts", values, "contact_id = ?", new String[]{row[0]});
                refreshContact(db, Long.parseLong(row[0]));
            } else {
                db.update(table, row.length > 2 ? withE164(values, row[2]) : values, "_id = ?", new String[]{row[0]});
                rawIds.add(row[1]);
            }
        }
        if (!"groups".equals(table)) {
            refreshRawContacts(db, rawIds);
        }
        return rows.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = db();
        String[] scope = scope(uri);
        String table = scope[1];
        String[] columns = "data".equals(table) ? new String[]{"_id", "raw_contact_id", "mimetype"} : new String[]{"_id"};
        ArrayList rows = rows(db, scope[0], columns, where(scope, selection), whereArgs(scope, selectionArgs));
        ArrayList ids = new ArrayList();
        for (Object item : rows) {
            ids.add(((String[]) item)[0]);
        }
        switch (table) {
            case "data": {
                ArrayList rawIds = new ArrayList();
                for (Object item : rows) {
                    String[] row = (String[]) item;
                    db.delete("data", "_id = ?", new String[]{row[0]});
                    if (PHOTO.equals(row[2])) {
                        // Removing a raw contact's photo row also removes its full-size photo.
                        db.delete("photo_files", "raw_contact_id = ?", new String[]{row[1]});
                    }
                    rawIds.add(row[1]);
                }
                refreshRawContacts(db, rawIds);
                break;
            }
            case "raw_contacts":
                deleteRawContacts(db, ids);
                break;
            case "contacts":
                for (Object id : ids) {
                    deleteRawContacts(db, column(db, "raw_contacts", "_id", "contact_id = ?", (String) id));
                    db.delete("contacts", "_id = ?", new String[]{(String) id});
                }
                break;
            default:
                for (Object id : ids) {
                    db.delete("groups", "_id = ?", new String[]{(String) id});
                    db.delete("data", "mimetype = ? AND data1 = ?", new String[]{MEMBERSHIP, (String) id});
                }
                break;
        }
        return rows.size();
    }

    /** Runs the batch in one transaction; ContentProvider's applyBatch resolves back references. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Display photos. Mode "w"/"rw" on raw_contacts/#/display_photo gives a temp file whose bytes
     * are stored when the descriptor is closed (full size, plus the Photo data row's data15).
     * Mode "r" reads raw_contacts/#/display_photo, contacts/#/display_photo or contacts/#/photo.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        SQLiteDatabase db = db();
        int match = MATCHER.match(uri);
        String id = uri.getPathSegments().get(1);
        if (match == RAW_DISPLAY_PHOTO && mode.contains("w")) {
            if (column(db, "raw_contacts", "_id", "_id = ?", id).isEmpty()) {
                throw new FileNotFoundException("No raw contact " + id);
            }
            return new PhotoDescriptor(tempFile(null), ParcelFileDescriptor.parseMode(mode), Long.parseLong(id));
        }
        String sql;
        if (match == RAW_DISPLAY_PHOTO) {
            sql = "SELECT data FROM photo_files WHERE raw_contact_id = ?";
        } else if (match == CONTACT_DISPLAY_PHOTO) {
            sql = "SELECT data FROM photo_files WHERE _id = (SELECT photo_file_id FROM contacts WHERE _id = ?)";
        } else if (match == CONTACT_PHOTO) {
            sql = "SELECT data15 FROM data WHERE _id = (SELECT photo_id FROM contacts WHERE _id = ?)";
        } else {
            throw new FileNotFoundException("No file at " + uri);
        }
        byte[] bytes = null;
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        try {
            if (cursor.moveToFirst()) {
                bytes = cursor.getBlob(0);
            }
        } finally {
            cursor.close();
        }
        if (bytes == null) {
            throw new FileNotFoundException("No photo at " + uri);
        }
        return new PhotoDescriptor(tempFile(bytes), ParcelFileDescriptor.MODE_READ_ONLY, -1);
    }

    /**
     * ContactsContract.Settings: "queryDefaultAccount" answers key_default_account (an Account or
     * null); "setDefaultAccount" stores the account_name / account_type extras (none clears it).
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SQLiteDatabase db = db();
        Bundle result = new Bundle();
        if ("setDefaultAccount".equals(method)) {
            db.delete("default_account", null, null);
            String name = extras != null ? extras.getString("account_name") : null;
            String type = extras != null ? extras.getString("account_type") : null;
            if (name != null && type != null) {
                ContentValues values = new ContentValues();
                values.put("account_type", type);
                values.put("account_name", name);
                db.insertOrThrow("default_account", null, values);
            }
        } else if ("queryDefaultAccount".equals(method)) {
            ArrayList rows = rows(db, "default_account", new String[]{"account_name", "account_type"}, null, null);
            String[] row = rows.isEmpty() ? null : (String[]) rows.get(0);
            result.putParcelable("key_default_account", row != null ? new Account(row[0], row[1]) : null);
        } else {
            return super.call(method, arg, extras);
        }
        return result;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Keeps bytes as the raw contact's full-size photo and upserts its Photo data row. */
    private void storePhoto(SQLiteDatabase db, long rawContactId, byte[] bytes) {
        String raw = String.valueOf(rawContactId);
        if (bytes.length == 0 || column(db, "raw_contacts", "_id", "_id = ?", raw).isEmpty()) {
            return;
        }
        db.delete("photo_files", "raw_contact_id = ?", new String[]{raw});
        ContentValues file = new ContentValues();
        file.put("raw_contact_id", rawContactId);
        file.put("data", bytes);
        long fileId = db.insertOrThrow("photo_files", null, file);
        ContentValues row = new ContentValues();
        // The bytes go into data15 unchanged, so the thumbnail equals the full-size photo. The
        // device's provider scales a display photo down to a thumbnail for that column.
        row.put("data15", bytes);
        row.put("data14", fileId);
        if (db.update("data", row, "raw_contact_id = ? AND mimetype = ?", new String[]{raw, PHOTO}) == 0) {
            row.put("raw_contact_id", rawContactId);
            row.put("mimetype", PHOTO);
            row.put("is_primary", 1);
            row.put("is_super_primary", 1);
            db.insertOrThrow("data", null, row);
        }
        refreshRawContacts(db, List.of(raw));
    }

    /**
     * A phone row's values as the device stores them: a number written without a normalized number
     * gets its E.164 form (data4) for the SIM's country, else the default locale's.
     */
    private ContentValues withE164(ContentValues values, String mimetype) {
        String number = values.getAsString("data1");
        if (!PHONE.equals(mimetype) || number == null || values.getAsString("data4") != null) {
            return values;
        }
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        ContentValues phone = new ContentValues(values);
        phone.put("data4", PhoneNumberUtils.formatNumberToE164(number, country.toUpperCase(Locale.ROOT)));
        return phone;
    }

    /** Removes raw contacts with their data and photos, and contacts left without raw contacts. */
    private void deleteRawContacts(SQLiteDatabase db, List rawIds) {
        Set contactIds = new LinkedHashSet();
        for (Object id : rawIds) {
            String[] args = {(String) id};
            contactIds.addAll(column(db, "raw_contacts", "contact_id", "_id = ?", (String) id));
            db.delete("data", "raw_contact_id = ?", args);
            db.delete("photo_files", "raw_contact_id = ?", args);
            db.delete("raw_contacts", "_id = ?", args);
        }
        for (Object id : contactIds) {
            if (column(db, "raw_contacts", "_id", "contact_id = ?", (String) id).isEmpty()) {
                db.delete("contacts", "_id = ?", new String[]{(String) id});
            } else {
                refreshContact(db, Long.parseLong((String) id));
            }
        }
    }

    private void refreshRawContacts(SQLiteDatabase db, List rawIds) {
        Set contactIds = new LinkedHashSet();
        for (Object id : rawIds) {
            contactIds.addAll(column(db, "raw_contacts", "contact_id", "_id = ?", (String) id));
        }
        for (Object id : contactIds) {
            refreshContact(db, Long.parseLong((String) id));
        }
    }

    /**
     * Recomputes a contact from its raw contacts: display_name (name row's data1, else given and
     * family names, else first phone, else first email), starred, custom_ringtone,
     * send_to_voicemail, photo_id and photo_file_id.
     */
    private void refreshContact(SQLiteDatabase db, long contactId) {
        String id = String.valueOf(contactId);
        String name = null;
        String givenFamily = null;
        String phone = null;
        String email = null;
        Cursor cursor = db.rawQuery("SELECT d.mimetype, d.data1, d.data2, d.data3 FROM data d"
                + " JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE r.contact_id = ? ORDER BY r._id, d._id",
                new String[]{id});
        try {
            while (cursor.moveToNext()) {
                String mimetype = cursor.getString(0);
                String data1 = cursor.getString(1);
                if (NAME.equals(mimetype)) {
                    if (name == null && !TextUtils.isEmpty(data1)) {
                        name = data1;
                    }
                    String joined = join(cursor.getString(2), cursor.getString(3));
                    if (givenFamily == null && !joined.isEmpty()) {
                        givenFamily = joined;
                    }
                } else if (PHONE.equals(mimetype) && phone == null && !TextUtils.isEmpty(data1)) {
                    phone = data1;
                } else if (EMAIL.equals(mimetype) && email == null && !TextUtils.isEmpty(data1)) {
                    email = data1;
                }
            }
        } finally {
            cursor.close();
        }
        // Only name, phone and email rows count toward the display name here. The device's
        // provider also falls back to nickname, organization and phonetic name before it uses a
        // phone or an email.
        String displayName = name != null ? name : givenFamily != null ? givenFamily : phone != null ? phone : email;
        db.execSQL("UPDATE contacts SET display_name = ?,"
                + " starred = IFNULL((SELECT MAX(starred) FROM raw_contacts WHERE contact_id = contacts._id), 0),"
                + " custom_ringtone = (SELECT MAX(custom_ringtone) FROM raw_contacts WHERE contact_id = contacts._id),"
                + " send_to_voicemail = IFNULL((SELECT MIN(send_to_voicemail) FROM raw_contacts"
                + " WHERE contact_id = contacts._id), 0),"
                + " photo_id = (SELECT MIN(d._id) FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                + " WHERE r.contact_id = contacts._id AND d.mimetype = ? AND d.data15 IS NOT NULL),"
                + " photo_file_id = (SELECT MIN(p._id) FROM photo_files p JOIN raw_contacts r"
                + " ON p.raw_contact_id = r._id WHERE r.contact_id = contacts._id)"
                + " WHERE _id = ?", new Object[]{displayName, PHOTO, id});
    }

    /** {view to read, table to write, fixed condition or null, its argument or null} of a URI. */
    private static String[] scope(Uri uri) {
        List segments = uri.getPathSegments();
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return new String[]{"raw_contacts", "raw_contacts", null, null};
            case RAW_CONTACT_ID:
                return new String[]{"raw_contacts", "raw_contacts", "_id = ?", (String) segments.get(1)};
            case PROFILE_RAW_CONTACTS:
                return new String[]{"raw_contacts", "raw_contacts", "is_profile = 1", null};
            case DATA:
                return new String[]{"view_data", "data", null, null};
            case DATA_ID:
                return new String[]{"view_data", "data", "_id = ?", (String) segments.get(1)};
            case PROFILE_DATA:
                return new String[]{"view_data", "data", "is_user_profile = 1", null};
            case CONTACT_PHOTO:
                return new String[]{"view_data", "data", "_id = (SELECT photo_id FROM contacts WHERE _id = ?)",
                        (String) segments.get(1)};
            case CONTACTS:
                return new String[]{"view_contacts", "contacts", "is_user_profile = 0", null};
            case CONTACT_ID:
                return new String[]{"view_contacts", "contacts", "_id = ?", (String) segments.get(1)};
            case LOOKUP:
            case LOOKUP_ID:
                return new String[]{"view_contacts", "contacts", "lookup = ?", (String) segments.get(2)};
            case PROFILE:
                return new String[]{"view_contacts", "contacts", "is_user_profile = 1", null};
            case GROUPS:
                return new String[]{"groups", "groups", null, null};
            case GROUP_ID:
                return new String[]{"groups", "groups", "_id = ?", (String) segments.get(1)};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String[] scope, String selection) {
        if (scope[2] == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? scope[2] : scope[2] + " AND (" + selection + ")";
    }

    private static String[] whereArgs(String[] scope, String[] selectionArgs) {
        if (scope[3] == null) {
            return selectionArgs;
        }
        int count = selectionArgs != null ? selectionArgs.length : 0;
        String[] args = new String[1 + count];
        args[0] = scope[3];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    /** The rows of a query, each a String[] of the columns. */
    private static ArrayList rows(SQLiteDatabase db, String view, String[] columns, String where, String[] args) {
        ArrayList rows = new ArrayList();
        Cursor cursor = db.query(view, columns, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = cursor.getString(i);
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The non-null values of one column where the condition on one argument holds. */
    private static ArrayList column(SQLiteDatabase db, String table, String column, String where, String arg) {
        ArrayList values = new ArrayList();
        for (Object row : rows(db, table, new String[]{column}, where, new String[]{arg})) {
            String value = ((String[]) row)[0];
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    private static String join(String given, String family) {
        String joined = (given != null ? given.trim() : "") + " " + (family != null ? family.trim() : "");
        return joined.trim();
    }

    /** A new file in the cache directory, holding bytes when given. */
    private File tempFile(byte[] bytes) throws FileNotFoundException {
        try {
            File file = File.createTempFile("photo", null, getContext().getCacheDir());
            if (bytes != null) {
                Files.write(file.toPath(), bytes);
            }
            return file;
        } catch (IOException e) {
            throw new FileNotFoundException("Cannot create a photo file: " + e.getMessage());
        }
    }

    /**
     * A descriptor on a temp photo file. Its close() stores a written photo before it returns,
     * instead of the framework's close: the caller's stream and ContentResolver's wrapper close
     * the file itself, and under Robolectric the framework's close needs java.io opened to
     * reflection (--add-opens java.base/java.io=ALL-UNNAMED).
     */
    private final class PhotoDescriptor extends ParcelFileDescriptor {
        private final File file;
        private final long rawContactId;
        private boolean closed;

        PhotoDescriptor(File file, int mode, long rawContactId) throws FileNotFoundException {
            super(ParcelFileDescriptor.open(file, mode));
            this.file = file;
            this.rawContactId = rawContactId;
        }

        @Override
        public void close() throws IOException {
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            if (rawContactId >= 0) {
                storePhoto(db(), rawContactId, Files.readAllBytes(file.toPath()));
            }
            file.delete();
        }
    }
}
