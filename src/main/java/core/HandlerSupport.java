/*
 * Static, stateless helpers that turn Contact values into ContentProviderOperation lists for the
 * contacts provider. insertOperations builds a raw contact insert followed by its data rows.
 * updateOperations compares a stored Contact with its edited form, property by property, and uses
 * diff to match data rows through the dataId in each entity's metadata map. It also adds the
 * Contacts-row update from contactUpdate. Only removePhoto and ringtoneMetadata touch the resolver
 * directly; the rest just builds operations, ringtone maps and Boolean arguments.
 */
package core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import D2.m_2;
import account.AccountInfo;
import app.contacts.DeleteOperationMapper;
import app.contacts.EmailDeleteOperation;
import app.contacts.EmailUpdateOperation;
import app.contacts.EntityAccessors;
import app.contacts.EventDeleteOperation;
import app.contacts.EventUpdateOperation;
import app.contacts.NameDeleteAction;
import app.contacts.NoteDeleteOperation;
import app.contacts.NoteUpdateOperation;
import app.contacts.OrganizationDeleteOperation;
import app.contacts.OrganizationUpdateOperation;
import app.contacts.PhoneDeleteOperation;
import app.contacts.PhoneUpdateOperation;
import app.contacts.RelationDeleteOperation;
import app.contacts.RelationUpdateOperation;
import app.contacts.UpdateOperationMapper;
import kotlin.jvm.functions.Function1;
import lambdas.ContactLambda;
import model.Contact;
import models.AddressEntity;
import models.EmailEntity;
import models.EventEntity;
import models.NameEntity;
import models.NoteEntity;
import models.OrganizationEntity;
import models.PhoneEntity;
import models.RelationEntity;
import models.SocialMediaEntity;
import models.WebsiteEntity;
import operations.OperationFactory;

/**
 * Holds the contact write operations (insert, update diff, contact row update, photo removal) and
 * the method call and ringtone helpers.
 */
public final class HandlerSupport {

    /**
     * Matches both the name and the nickname rows of one raw contact, so clearing the name also
     * drops the nickname that insertOperations writes as a separate row.
     */
    private static final String NAME_SELECTION = "raw_contact_id = ? AND (mimetype = ? OR mimetype = ?)";

    // The Boolean argument under key, or def when the argument is absent.
    public static boolean booleanArgument(m_2 call, String key, boolean def) {
        // The cast throws ClassCastException when the argument is present but not a Boolean; only
        // a null falls back to def.
        Boolean value = (Boolean) call.a(key);
        return value != null ? value.booleanValue() : def;
    }

    // The operations inserting a new contact: the raw contact first, then its data rows, which
    // refer back to it through backReference.
    public static ArrayList insertOperations(Contact contact, AccountInfo account, int backReference, int operationCount, ContactLambda lambda) {
        ArrayList ops = new ArrayList();
        // With no account, both account columns are put as null.
        ContentProviderOperation.Builder rawContact = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue("account_type", account != null ? account.type : null)
                .withValue("account_name", account != null ? account.name : null);
        // A contact that does not start the batch opens with a yield point.
        if (lambda != null && operationCount > 0) {
            rawContact = (ContentProviderOperation.Builder) lambda.invoke(rawContact);
        }
        ops.add(rawContact.build());
        NameEntity name = contact.name;
        if (name != null) {
            ops.add(name.toInsertOperation(null, backReference, true));
            // The nickname gets its own row only when nicknameOrNull returns non-null for it.
            if (NameEntity.nicknameOrNull(name.nickname) != null) {
                ops.add(name.toNicknameInsertOperation(null, backReference, true));
            }
        }
        // Each kind follows in this fixed order, one operation per entity, and empty lists add
        // nothing. A contact with a name (no nickname), two phones and one email gives five
        // operations in all.
        for (Object e : contact.phones) ops.add(((PhoneEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.emails) ops.add(((EmailEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.addresses) ops.add(((AddressEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.organizations) ops.add(((OrganizationEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.websites) ops.add(((WebsiteEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.socialMedias) ops.add(((SocialMediaEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.events) ops.add(((EventEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.relations) ops.add(((RelationEntity) e).toInsertOperation(null, backReference, true));
        for (Object e : contact.notes) ops.add(((NoteEntity) e).toInsertOperation(null, backReference, true));
        return ops;
    }

    // The update of the Contacts row for the set contact-level values, or null when none is set.
    public static ContentProviderOperation contactUpdate(long contactId, Contact contact) {
        // Null means leave unchanged, so only set fields become columns; a false isFavorite still
        // writes starred = 0.
        if (contact.isFavorite == null && contact.ringtone == null && contact.sendToVoicemail == null) {
            return null;
        }
        // The update targets the aggregated Contacts row by _id, not a raw contact.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Contacts.CONTENT_URI)
                .withSelection("_id = ?", new String[]{String.valueOf(contactId)});
        if (contact.isFavorite != null) {
            builder.withValue("starred", Integer.valueOf(contact.isFavorite.booleanValue() ? 1 : 0));
        }
        if (contact.ringtone != null) {
            builder.withValue("custom_ringtone", contact.ringtone);
        }
        if (contact.sendToVoicemail != null) {
            builder.withValue("send_to_voicemail", Integer.valueOf(contact.sendToVoicemail.booleanValue() ? 1 : 0));
        }
        return builder.build();
    }

    // The operations turning existing (as stored, fetched with properties) into updated, limited
    // to those properties; new data rows go to rawContactId.
    public static ArrayList updateOperations(ContentResolver resolver, Contact existing, Contact updated, Set properties, long rawContactId) {
        ArrayList ops = new ArrayList();
        // The name is touched only when requested and when it differs beyond metadata. A new name
        // goes through NameDeleteAction, and a removed one deletes the name and nickname rows of
        // rawContactId.
        if (properties.contains("name") && nameChanged(existing.name, updated.name)) {
            if (updated.name != null) {
                new NameDeleteAction(updated, ops, rawContactId).invoke();
            } else {
                ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(NAME_SELECTION,
                        new String[]{String.valueOf(rawContactId), "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname"}).build());
            }
        }
        if (properties.contains("phone")) {
            // The integer is handed to EntityAccessors, which builds inserts for new rows of this
            // kind; each property passes its own value.
            diff(ops, existing.phones, updated.phones, e -> ((PhoneEntity) e).toMap(), PhoneDeleteOperation.INSTANCE, PhoneUpdateOperation.INSTANCE, 8, rawContactId);
        }
        if (properties.contains("email")) {
            diff(ops, existing.emails, updated.emails, e -> ((EmailEntity) e).toMap(), EmailDeleteOperation.INSTANCE, EmailUpdateOperation.INSTANCE, 2, rawContactId);
        }
        if (properties.contains("address")) {
            diff(ops, existing.addresses, updated.addresses, e -> ((AddressEntity) e).toMap(), DeleteOperationMapper.INSTANCE, UpdateOperationMapper.INSTANCE, 0, rawContactId);
        }
        if (properties.contains("organization")) {
            diff(ops, existing.organizations, updated.organizations, e -> ((OrganizationEntity) e).toMap(), OrganizationDeleteOperation.INSTANCE, OrganizationUpdateOperation.INSTANCE, 1, rawContactId);
        }
        if (properties.contains("website")) {
            // Websites and social media have no update function, so diff replaces a changed row by
            // deleting and inserting it.
            diff(ops, existing.websites, updated.websites, e -> ((WebsiteEntity) e).toMap(),
                    e -> OperationFactory.build(OperationFactory.newDelete("website", ((WebsiteEntity) e).metadata)), null, 7, rawContactId);
        }
        if (properties.contains("socialMedia")) {
            diff(ops, existing.socialMedias, updated.socialMedias, e -> ((SocialMediaEntity) e).toMap(),
                    e -> OperationFactory.build(OperationFactory.newDelete("socialMedia", ((SocialMediaEntity) e).metadata)), null, 3, rawContactId);
        }
        if (properties.contains("event")) {
            diff(ops, existing.events, updated.events, e -> ((EventEntity) e).toMap(), EventDeleteOperation.INSTANCE, EventUpdateOperation.INSTANCE, 5, rawContactId);
        }
        if (properties.contains("relation")) {
            diff(ops, existing.relations, updated.relations, e -> ((RelationEntity) e).toMap(), RelationDeleteOperation.INSTANCE, RelationUpdateOperation.INSTANCE, 4, rawContactId);
        }
        if (properties.contains("note")) {
            diff(ops, existing.notes, updated.notes, e -> ((NoteEntity) e).toMap(), NoteDeleteOperation.INSTANCE, NoteUpdateOperation.INSTANCE, 6, rawContactId);
        }
        // Any one of these three properties brings in the whole Contacts-row update, which writes
        // every field set in updated, even one not requested. existing.id must parse as a long.
        if (properties.contains("favorite") || properties.contains("ringtone") || properties.contains("sendToVoicemail")) {
            ContentProviderOperation contactUpdate = contactUpdate(Long.parseLong(existing.id), updated);
            if (contactUpdate != null) {
                ops.add(contactUpdate);
            }
        }
        return ops;
    }

    // Whether the name changed, ignoring its metadata.
    private static boolean nameChanged(NameEntity before, NameEntity after) {
        // Null on just one side counts as a change; both null counts as none.
        if (before == null || after == null) {
            return before != after;
        }
        LinkedHashMap beforeMap = before.toMap();
        LinkedHashMap afterMap = after.toMap();
        // Only the name fields decide; Map.equals ignores key order.
        beforeMap.remove("metadata");
        afterMap.remove("metadata");
        return !beforeMap.equals(afterMap);
    }

    // The data id of an entity map ("metadata" -> {"dataId": id}), or null.
    private static Object dataId(Map entityMap) {
        // An entity without a metadata map, or without a dataId in it, counts as new in diff.
        Map metadata = (Map) entityMap.get("metadata");
        return metadata != null ? metadata.get("dataId") : null;
    }

    // Diffs one entity list by data id: removed rows are deleted, changed rows updated (or, with
    // no update function, deleted and inserted again) and rows without a known id inserted.
    private static void diff(ArrayList ops, List existing, List updated, Function1 toMap, Function1 delete, Function1 update, int kind, long rawContactId) {
        // Only existing entities with a data id can be matched; those without one are never
        // deleted or updated here.
        HashMap existingById = new HashMap();
        for (Object item : existing) {
            Map map = (Map) toMap.invoke(item);
            Object id = dataId(map);
            if (id != null) {
                existingById.put(id, map);
            }
        }
        // keptIds holds ids on both sides. With existing ids {1, 2} and updated {2, none}, row 1
        // is deleted, the id-less one inserted, and row 2 updated only if its map changed.
        HashSet keptIds = new HashSet();
        for (Object item : updated) {
            Object id = dataId((Map) toMap.invoke(item));
            if (id != null && existingById.containsKey(id)) {
                keptIds.add(id);
            }
        }
        for (Object item : existing) {
            Object id = dataId((Map) toMap.invoke(item));
            if (id != null && !keptIds.contains(id)) {
                // Deletes are queued before any insert or update, so within one kind removals come
                // first in ops.
                ops.add(delete.invoke(item));
            }
        }
        EntityAccessors insert = new EntityAccessors(kind);
        for (Object item : updated) {
            Map map = (Map) toMap.invoke(item);
            Object id = dataId(map);
            // An updated entity whose id the existing list lacks is inserted as new, not updated.
            if (id == null || !existingById.containsKey(id)) {
                ops.add(insert.invoke(item, Long.valueOf(rawContactId)));
            } else if (!map.equals(existingById.get(id))) {
                if (update != null) {
                    ops.add(update.invoke(item));
                } else {
                    // Replacement: delete through the entity's own metadata, then insert it anew
                    // under rawContactId.
                    ops.add(delete.invoke(item));
                    ops.add(insert.invoke(item, Long.valueOf(rawContactId)));
                }
            }
        }
    }

    // Removes the contact's photo: the Photo data rows of its raw contacts.
    public static void removePhoto(ContentResolver resolver, long contactId, List rawContactIds) {
        // The mimetype comes first and the raw contact ids follow, matching the placeholders one
        // to one. Ids [5, 9] give "mimetype = ? AND raw_contact_id IN (?, ?)" with the photo
        // mimetype, "5" and "9".
        String[] args = new String[rawContactIds.size() + 1];
        args[0] = "vnd.android.cursor.item/photo";
        for (int i = 0; i < rawContactIds.size(); i++) {
            args[i + 1] = String.valueOf(rawContactIds.get(i));
        }
        String placeholders = String.join(", ", Collections.nCopies(rawContactIds.size(), "?"));
        resolver.delete(ContactsContract.Data.CONTENT_URI, "mimetype = ? AND raw_contact_id IN (" + placeholders + ")", args);
    }

    // The ringtone map: {"uri"}, plus "title" and "metadata" when withMetadata.
    public static Map ringtoneMap(Context context, Uri uri, String title, String metadata, boolean withMetadata) {
        LinkedHashMap map = new LinkedHashMap();
        // uri must be non-null since toString is called on it; with withMetadata, title and
        // metadata are put even when null.
        map.put("uri", uri.toString());
        if (withMetadata) {
            map.put("title", title);
            map.put("metadata", metadata);
        }
        return map;
    }

    // The ringtone's title, mime_type and duration as a JSON object string of the non-null values,
    // or null when the uri gives no row.
    public static String ringtoneMetadata(Context context, Uri uri) {
        String[] columns = {"title", "mime_type", "duration"};
        // A provider may leave out a requested column; getColumnIndex then gives -1 and the loop
        // skips it.
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; no row gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (String column : columns) {
                int index = cursor.getColumnIndex(column);
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                // duration is read as a number and the others as strings; null columns are left
                // out, so the result can be "{}". Title "Beep", duration 1000 and a null mime_type
                // give {"title":"Beep","duration":1000}.
                json.put(column, "duration".equals(column) ? (Object) Long.valueOf(cursor.getLong(index)) : cursor.getString(index));
            }
            return json.toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked so callers need not declare it.
            throw new IllegalStateException(e);
        } finally {
            // Closes the cursor on every path after the null check, including the early return
            // when there is no row.
            cursor.close();
        }
    }
}
