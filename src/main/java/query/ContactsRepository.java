/*
 * Reads contacts out of the Android contacts provider into ContactBuilder objects and finished
 * Contact models. queryContacts and getContact share one pipeline. They find contact ids, may
 * narrow them to raw contacts of an account through ContactLookupTask, read each Contacts row with
 * queryContactRows, and then let ContactBatchLoader fill in the rest. loadData, loadIdentifiers
 * and loadPhoto read Data rows, RawContacts rows and thumbnails into builders keyed by contact id.
 * readDataRow turns one Data row into the entity for its mimetype. Id lists go to the provider in
 * batches of at most 900.
 */
package query;

import account.AccountInfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.contacts.ContactBatchLoader;
import app.contacts.ContactLookupTask;
import app.contacts.ContactQueryBuilder;
import app.contacts.Selection;

import builder.ContactBuilder;

import core.ContactsCursors;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;

import lambdas.ContactLambda;

import mappers.EmailMapper;
import mappers.EventMapper;
import mappers.PhoneMapper;
import mappers.RelationMapper;

import model.Contact;

import models.AddressEntity;
import models.DataId;
import models.EmailEntity;
import models.EventEntity;
import models.NameEntity;
import models.NoteEntity;
import models.OrganizationEntity;
import models.PhoneEntity;
import models.RelationEntity;
import models.SocialMediaEntity;
import models.WebsiteEntity;

import rawcontacts.RawContactsUtils;

import types.TypeLabelMapper;

import util.Closeables;

/** Reads contacts from the provider: Contacts rows, data rows, photos and raw contact identifiers. */
public final class ContactsRepository {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final String ITEM = "vnd.android.cursor.item/";
    /**
     * readDataRow reads columns by name from this projection; data11 to data14 are not requested,
     * and data15 carries the photo blob.
     */
    private static final String[] DATA_COLUMNS = {"_id", "contact_id", "mimetype", "is_primary", "data1", "data2", "data3", "data4",
            "data5", "data6", "data7", "data8", "data9", "data10", "data15"};

    private ContactsRepository() {
    }

    /** True when the photo is the only data property: the Contacts row then carries it. */
    public static boolean includesPhoto(Set dataProperties) {
        // {"photo"} gives true, while {"photo", "phone"} or an empty set gives false.
        return dataProperties.size() == 1 && dataProperties.contains("photo");
    }

    /**
     * Visible contacts (only filter's "ids" when given) by display name, those with a raw contact
     * in account when given, at most limit of them.
     */
    public static List queryContacts(ContentResolver resolver, Set props, Map filter, AccountInfo account, Integer limit) {
        // ContactQueryBuilder receives null when there is no filter or the filter has no "ids".
        Selection selection = ContactQueryBuilder.buildContactQuery(filter != null ? (List) filter.get("ids") : null);
        ArrayList ids = new ArrayList();
        // Only ids are read here, sorted by display_name, and later steps keep that order. A null
        // cursor is allowed: the loop checks it, and try-with-resources skips close for a null
        // resource.
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id"}, selection.selection, selection.args,
                "display_name")) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(ContactsCursors.getString(cursor, "_id"));
            }
        }
        if (account != null) {
            LinkedHashSet inAccount = new LinkedHashSet();
            ContactLookupTask task = new ContactLookupTask(account, resolver, inAccount, 0);
            // Batches of 900 keep each lookup's id list bounded; the task gathers into inAccount
            // the ids that have a raw contact in account.
            for (Object chunk : CollectionsKt.chunked(ids, 900)) {
                task.invoke(chunk);
            }
            // retainAll keeps the display-name order while dropping every id that was not
            // gathered.
            ids.retainAll(inAccount);
        }
        // The limit counts contacts left after the account filter: 10 ids with limit 3 keep the
        // first 3, and a null limit or one at or above the size keeps all.
        List kept = limit != null && limit.intValue() < ids.size() ? ids.subList(0, limit.intValue()) : ids;
        Set data = ContactProperties.dataProperties(props);
        boolean photoOnly = includesPhoto(data);
        // Builders exist only for ids whose Contacts row was found.
        LinkedHashMap builders = queryContactRows(resolver, kept, props, photoOnly);
        ArrayList contacts = new ArrayList();
        ContactBatchLoader loader = new ContactBatchLoader(data, photoOnly, resolver, account, props, ContactProperties.fieldList(props),
                builders, contacts);
        // The loader runs once per batch and appends the finished contacts to the shared list.
        for (Object chunk : CollectionsKt.chunked(kept, 900)) {
            loader.invoke(chunk);
        }
        return contacts;
    }

    /**
     * The contact with this id (a lookup key when lookup), read from rawContactIds or else its raw
     * contacts (in account when given); null when not found.
     */
    public static Contact getContact(ContentResolver resolver, String id, Set props, AccountInfo account, List rawContactIds, boolean lookup) {
        if (lookup) {
            // The lookup key is resolved to the current contact URI. When the provider cannot
            // resolve it the result is null; otherwise the URI's last path segment is the contact
            // id used from here on.
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id);
            Uri contactUri = ContactsContract.Contacts.lookupContact(resolver, lookupUri);
            if (contactUri == null) {
                return null;
            }
            id = contactUri.getLastPathSegment();
        }
        Set data = ContactProperties.dataProperties(props);
        boolean photoOnly = includesPhoto(data);
        List ids = Collections.singletonList(id);
        LinkedHashMap builders = queryContactRows(resolver, ids, props, photoOnly);
        ContactBuilder builder = (ContactBuilder) builders.get(id);
        // An id without a Contacts row yields no contact.
        if (builder == null) {
            return null;
        }
        // Raw contact ids from the caller take priority. Otherwise an account selects them through
        // ContactLookupTask, and with neither, every raw contact of the contact is read.
        if (rawContactIds == null && account != null) {
            rawContactIds = new ArrayList();
            new ContactLookupTask(account, resolver, (ArrayList) rawContactIds, 1).invoke(ids);
        }
        builder.rawContacts = rawContactIds != null ? rawContactIds : RawContactsUtils.getRawContacts(resolver, id);
        LinkedHashMap rawIdsByContact = new LinkedHashMap();
        // The loader takes raw contact ids per contact, here a single entry, and puts each
        // finished Contact into results keyed by contact id.
        rawIdsByContact.put(id, builder.rawContacts);
        LinkedHashMap results = new LinkedHashMap();
        new ContactBatchLoader(data, photoOnly, resolver, props, ContactProperties.fieldList(props), builders, rawIdsByContact, results)
                .invoke(ids);
        return (Contact) results.get(id);
    }

    /** Reads the thumbnail behind thumbUri into the builder; nothing when there is none. */
    public static void loadPhoto(ContactBuilder builder, ContentResolver resolver, String thumbUri) {
        if (thumbUri == null) {
            return;
        }
        // A null stream leaves the thumbnail unchanged; an IOException from opening, reading or
        // closing sets it to null.
        try (InputStream stream = resolver.openInputStream(Uri.parse(thumbUri))) {
            if (stream != null) {
                builder.thumbnail = stream.readAllBytes();
            }
        } catch (IOException e) {
            builder.thumbnail = null;
        }
    }

    /**
     * Reads the data rows of mimetypes for contactId (or contactIds), limited to rawContactIds and
     * account when given, into the builders of their contacts.
     */
    public static void loadData(ContentResolver resolver, String contactId, List contactIds, List rawContactIds, AccountInfo account,
            Set props, List mimetypes, Set dataProps, LinkedHashMap builders) {
        // An empty list would give an empty IN () clause, so the query is skipped and the builders
        // stay unchanged; null means there is no raw contact restriction.
        if (rawContactIds != null && rawContactIds.isEmpty()) {
            return;
        }
        ArrayList clauses = new ArrayList();
        // Arguments bind left to right, so they are appended in clause order: one mimetype,
        // contactId "7", raw ids 12 and 13 and an account give [mimetype, "7", "12", "13", account
        // type, account name].
        ArrayList args = new ArrayList(mimetypes);
        clauses.add("mimetype IN (" + marks(mimetypes) + ")");
        // A single contactId takes precedence; contactIds is used only when it is null.
        if (contactId != null) {
            clauses.add("contact_id = ?");
            args.add(contactId);
        } else {
            clauses.add("contact_id IN (" + marks(contactIds) + ")");
            args.addAll(contactIds);
        }
        if (rawContactIds != null) {
            clauses.add("raw_contact_id IN (" + marks(rawContactIds) + ")");
            for (Object rawContactId : rawContactIds) {
                // Raw contact ids may arrive as numbers, but selection arguments must be strings.
                args.add(String.valueOf(rawContactId));
            }
        }
        if (account != null) {
            clauses.add("account_type = ? AND account_name = ?");
            args.add(account.type);
            args.add(account.name);
        }
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, DATA_COLUMNS, CollectionsKt.joinToString(clauses, " AND ", "", "", -1, "...", null),
                (String[]) args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows whose contact has no builder are skipped.
                ContactBuilder builder = (ContactBuilder) builders.get(ContactsCursors.getString(cursor, "contact_id"));
                if (builder != null) {
                    readDataRow(cursor, builder);
                }
            }
        }
    }

    /** Adds {"rawContactId", "accountType", "accountName", "sourceId"} per raw contact to its builder. */
    public static void loadIdentifiers(ContentResolver resolver, List contactIds, LinkedHashMap builders) {
        // Raw contacts flagged as deleted are left out. The contact ids also serve as the
        // arguments, so they must be strings for the array copy.
        String selection = "contact_id IN (" + marks(contactIds) + ") AND deleted = 0";
        try (Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "contact_id", "account_type",
                "account_name", "sourceid"}, selection, (String[]) contactIds.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactBuilder builder = (ContactBuilder) builders.get(ContactsCursors.getString(cursor, "contact_id"));
                if (builder != null) {
                    LinkedHashMap identifier = new LinkedHashMap();
                    identifier.put("rawContactId", ContactsCursors.getLong(cursor, "_id"));
                    identifier.put("accountType", ContactsCursors.getString(cursor, "account_type"));
                    identifier.put("accountName", ContactsCursors.getString(cursor, "account_name"));
                    identifier.put("sourceId", ContactsCursors.getString(cursor, "sourceid"));
                    // One identifier map is appended per raw contact, in cursor order.
                    builder.identifiers.add(identifier);
                }
            }
        }
    }

    /** Contact id -> builder holding its Contacts row (and thumbnail when includesPhoto), in query order. */
    public static LinkedHashMap queryContactRows(ContentResolver resolver, List ids, Set props, boolean includesPhoto) {
        LinkedHashMap builders = new LinkedHashMap();
        // Each batch is a separate query with no sort order, so rows arrive in the provider's
        // order.
        for (Object chunk : CollectionsKt.chunked(ids, 900)) {
            List part = (List) chunk;
            try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, ContactProperties.projection(props, includesPhoto),
                    "_id IN (" + marks(part) + ")", (String[]) part.toArray(new String[0]), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    ContactBuilder builder = new ContactBuilder(ContactsCursors.getString(cursor, "_id"));
                    // The builder is keyed by the _id read back from the row, so ids without a row
                    // get no entry.
                    builders.put(builder.id, builder);
                    Closeables.readContactRow(cursor, props, builder);
                    if (includesPhoto) {
                        // The thumbnail is read from photo_thumb_uri here only in photo-only mode.
                        loadPhoto(builder, resolver, ContactsCursors.getString(cursor, "photo_thumb_uri"));
                    }
                }
            }
        }
        return builders;
    }

    private static String marks(List items) {
        // Joins the items with commas after mapping each through ContactLambda; callers append the
        // matching arguments in the same order.
        return CollectionsKt.joinToString(items, ",", "", "", -1, "...", new ContactLambda(0));
    }

    private static Integer intOf(Cursor cursor, String col) {
        Long value = ContactsCursors.getLong(cursor, col);
        // The long is narrowed to int, and a null column stays null.
        return value != null ? Integer.valueOf(value.intValue()) : null;
    }

    /** Puts one data row into the builder by its mimetype. */
    private static void readDataRow(Cursor c, ContactBuilder b) {
        DataId metadata = new DataId(ContactsCursors.getString(c, "_id"));
        String data1 = ContactsCursors.getString(c, "data1");
        Integer type = intOf(c, "data2");
        Long primary = ContactsCursors.getLong(c, "is_primary");
        boolean isPrimary = primary != null && primary.longValue() != 0;
        // Slots 2 to 10 hold data2 to data10; slots 0 and 1 stay unused because data1 is read
        // above.
        String[] d = new String[11];
        for (int i = 2; i <= 10; i++) {
            d[i] = ContactsCursors.getString(c, "data" + i);
        }
        // data3 is the custom label for the kinds that have one; im reads its own label from data6
        // instead.
        String label = d[3];
        // Dispatch is on the mimetype with the shared prefix stripped, so
        // "vnd.android.cursor.item/phone_v2" becomes "phone_v2"; unknown kinds reach default and
        // are ignored.
        switch (ContactsCursors.getString(c, "mimetype").substring(ITEM.length())) {
            case "name":
                // Only the first name row per contact is kept; the nickname case below works the
                // same way.
                if (b.name == null) {
                    b.name = new NameEntity(d[2], d[5], d[3], d[4], d[6], null, d[7], d[8], d[9], metadata);
                }
                break;
            case "nickname":
                if (b.nickname == null) {
                    b.nickname = NameEntity.nicknameOrNull(data1);
                }
                break;
            case "phone_v2":
                // data4 of a phone row is its normalized number.
                b.phones.add(new PhoneEntity(data1, d[4], PhoneMapper.fromRow(type, label), isPrimary, metadata));
                break;
            case "email_v2":
                b.emails.add(new EmailEntity(data1, EmailMapper.fromRow(type, label), isPrimary, metadata));
                break;
            case "postal-address_v2":
                // The address columns data4 to data10 follow the formatted address from data1, in
                // column order.
                b.addresses.add(new AddressEntity(data1, d[4], d[5], d[6], d[7], d[8], d[9], d[10], TypeLabelMapper.fromRow(type, label), metadata));
                break;
            case "organization":
                b.organizations.add(new OrganizationEntity(data1, d[4], d[5], d[6], d[7], d[8], d[9], metadata));
                break;
            case "website":
                b.websites.add(new WebsiteEntity(data1, WebsiteEntity.fromRow(type, label), metadata));
                break;
            case "im":
                // IM rows keep the protocol in data5 and a custom protocol name in data6, so the
                // type and label read from data2 and data3 are not used here.
                b.socialMedias.add(new SocialMediaEntity(data1, SocialMediaEntity.fromRow(intOf(c, "data5"), d[6]), metadata));
                break;
            case "contact_event":
                EventEntity event = EventEntity.fromRow(data1, EventMapper.fromRow(type, label), metadata);
                // fromRow may return null, and such an event is not added.
                if (event != null) {
                    b.events.add(event);
                }
                break;
            case "relation":
                b.relations.add(new RelationEntity(data1, RelationMapper.fromRow(type, label), metadata));
                break;
            case "note":
                b.notes.add(new NoteEntity(data1, metadata));
                break;
            case "photo":
                int index = c.getColumnIndex("data15");
                // Only the first non-null data15 blob is used, and not when a thumbnail is already
                // set, for example by loadPhoto; getColumnIndex gives -1 when the column is
                // missing.
                if (b.thumbnail == null && index >= 0 && !c.isNull(index)) {
                    b.thumbnail = c.getBlob(index);
                }
                break;
            default:
                break;
        }
    }
}
