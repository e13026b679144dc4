package rawcontacts;

import account.AccountInfo;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import core.ContactsCursors;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import model.Contact;

/** A contact's raw contacts, the default account, and the raw contact an update writes to. */
public final class RawContactsUtils {
    private RawContactsUtils() {
    }

    /** The provider's default account for new contacts, or null when there is none. */
    public static AccountInfo getDefaultAccount(ContentResolver resolver) {
        Account account = ContactsContract.Settings.getDefaultAccount(resolver);
        return account != null ? new AccountInfo(account.type, account.name) : null;
    }

    /** The ids (Longs) of the contact's raw contacts that are not deleted, in account when given. */
    public static List getRawContactIds(ContentResolver resolver, String contactId, AccountInfo account) {
        // Rows with deleted set are left out, so only live raw contacts are returned.
        String selection = "contact_id = ? AND deleted = 0";
        String[] args = {contactId};
        if (account != null) {
            selection += " AND account_type = ? AND account_name = ?";
            // The args grow with the selection: three placeholders need contactId, type and name
            // in that order.
            args = new String[]{contactId, account.type, account.name};
        }
        ArrayList ids = new ArrayList();
        try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, selection, args, null)) {
            // A null cursor gives an empty list rather than an error.
            while (cursor != null && cursor.moveToNext()) {
                ids.add(ContactsCursors.getLong(cursor, "_id"));
            }
        }
        return ids;
    }

    public static List getRawContacts(ContentResolver resolver, String contactId) {
        return getRawContactIds(resolver, contactId, null);
    }

    /**
     * The raw contact an update writes to: the first of rawContactIds in the account account gives,
     * else the first of rawContactIds; only with no raw contacts is one inserted in that account.
     */
    public static long insertOrUpdate(ContentResolver resolver, Contact existing, String contactId, List rawContactIds, Function0 account) {
        // A single raw contact is used as is, without invoking account, so no account lookup
        // happens.
        if (rawContactIds.size() == 1) {
            return ((Number) rawContactIds.get(0)).longValue();
        }
        // Invoked once, and only when there are zero or several raw contacts.
        AccountInfo info = (AccountInfo) account.invoke();
        if (!rawContactIds.isEmpty()) {
            if (info != null) {
                List inAccount = getRawContactIds(resolver, contactId, info);
                // Walks rawContactIds in its own order, so the caller's order decides among
                // several matches.
                for (Object id : rawContactIds) {
                    // Boxed as Long so contains compares equal values against the Longs read from
                    // the query.
                    if (inAccount.contains(Long.valueOf(((Number) id).longValue()))) {
                        return ((Number) id).longValue();
                    }
                }
            }
            // No match in the account, or no account at all, falls back to the first id.
            return ((Number) rawContactIds.get(0)).longValue();
        }
        // Reached only with no raw contacts; without an account the row gets no account columns.
        ContentValues values = new ContentValues();
        if (info != null) {
            values.put("account_type", info.type);
            values.put("account_name", info.name);
        }
        return ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values));
    }
}
