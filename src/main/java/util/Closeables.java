package util;

import account.AccountInfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import builder.ContactBuilder;

import core.ContactsCursors;

import groups.GroupInfo;

import java.io.Closeable;
import java.util.HashSet;
import java.util.Set;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

/**
 * Closing with a pending exception, and the reads of single Groups and Contacts rows.
 */
public final class Closeables {
    private Closeables() {
    }

    /** Closes c; a failure to close is added to cause as suppressed. */
    public static void closeFinally(Closeable c, Throwable cause) {
        CloseableKt.closeFinally(c, cause);
    }

    /** The group with this id (not deleted), or null when there is none or the id is not a number. */
    public static GroupInfo getGroup(ContentResolver resolver, String groupId, boolean withCount) {
        Long id = StringsKt.toLongOrNull(groupId);
        if (id == null) {
            return null;
        }
        // The query uses the parsed number as text, so "007" looks up id 7.
        try (Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{"_id", "title", "account_type", "account_name"},
                "_id = ? AND deleted = 0", new String[]{String.valueOf(id)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String title = ContactsCursors.getString(cursor, "title");
            String type = ContactsCursors.getString(cursor, "account_type");
            String name = ContactsCursors.getString(cursor, "account_name");
            // An account needs both type and name; either missing gives a group with no account.
            AccountInfo account = type != null && name != null ? new AccountInfo(type, name) : null;
            // A missing title becomes ""; the member count is queried only with withCount, else it
            // stays null.
            return new GroupInfo(String.valueOf(id), title != null ? title : "", account,
                    withCount ? Integer.valueOf(countGroupMembers(resolver, groupId)) : null);
        }
    }

    /** The number of distinct contacts with a membership row for groupId. */
    public static int countGroupMembers(ContentResolver resolver, String groupId) {
        // A set of contact ids, so a contact with several raw contacts in the group counts once.
        HashSet contactIds = new HashSet();
        // Membership rows hold the group's id as text in data1.
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id"}, "mimetype = ? AND data1 = ?",
                new String[]{"vnd.android.cursor.item/group_membership", groupId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contactIds.add(ContactsCursors.getString(cursor, "contact_id"));
            }
        }
        return contactIds.size();
    }

    /** Copies the Contacts row's display name, lookup key and the asked contact-level values. */
    public static void readContactRow(Cursor cursor, Set properties, ContactBuilder builder) {
        // Display name and lookup key are always copied; the other values only when named in
        // properties.
        builder.displayName = ContactsCursors.getString(cursor, "display_name");
        builder.lookupKey = ContactsCursors.getString(cursor, "lookup");
        if (properties.contains("favorite")) {
            Long starred = ContactsCursors.getLong(cursor, "starred");
            // A null or zero column gives false; any other value gives true.
            builder.isFavorite = Boolean.valueOf(starred != null && starred.longValue() != 0);
        }
        if (properties.contains("ringtone")) {
            builder.ringtone = ContactsCursors.getString(cursor, "custom_ringtone");
        }
        if (properties.contains("sendToVoicemail")) {
            Long voicemail = ContactsCursors.getLong(cursor, "send_to_voicemail");
            builder.sendToVoicemail = Boolean.valueOf(voicemail != null && voicemail.longValue() != 0);
        }
    }
}
