/*
 * Serves contact, group, blocked-number, account and ringtone requests against Android's
 * ContactsContract, BlockedNumberContract and RingtoneManager. Each instance is bound to one
 * operation code, and handle switches on that code. Most branches work the same way: they read
 * their arguments from the call, query or write through the ContentResolver, turn rows into
 * AccountInfo, GroupInfo, PhoneEntity or Contact objects, and reply with their toMap forms or an
 * error message through the inherited sendResult and sendError. Bulk insertion collects provider
 * operations per contact and flushes them through applyBatchedContacts in batches of at most 200,
 * which then maps new raw contact IDs to contact IDs, applies follow-up updates and writes photos.
 * Activity launches are posted to mainHandler as StartActivityTask objects instead of being
 * started inline.
 */
package contacts;

import D2.m_2;

import P2.j_2;
import P2.v_2;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import account.AccountInfo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import builder.ContactBuilder;

import core.ContactsCursors;
import core.HandlerSupport;
import core.MethodHandler;

import fields.ContactPhoto;
import models.PhoneEntity;

import groups.GroupInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import mappers.AccountKey;

import lambdas.ContactLambda;

import model.Contact;

import operations.OperationFactory;

import query.ContactProperties;
import query.ContactsRepository;

import rawcontacts.RawContactsUtils;

import strings.StringConcat;

import tasks.StartActivityTask;

import util.Closeables;

/**
 * Relies on members inherited from MethodHandler: context for resolvers and system services,
 * mainHandler for posting activity launches, and sendResult and sendError for replying. This class
 * adds no state beyond the operation code.
 */
public final class ContactsHandler extends MethodHandler {

    /**
     * Selects the branch that handle runs and is fixed at construction, so one instance serves one
     * kind of request. Codes 15 to 28 go to the private methods below. Any code above 28 or below
     * 0 falls to the single-contact lookup in the default branch.
     */
    public final int operation;

    /**
     * Hands context and executor service to MethodHandler. operation is stored unchecked, so any
     * int is accepted.
     */
    public ContactsHandler(Context context, ExecutorService executorService, int operation) {
        super(context, executorService);
        this.operation = operation;
    }

    // Applies the pending inserts, maps the new raw contact IDs to contact IDs, then runs the
    // follow-up updates and writes the photos.
    public static final void applyBatchedContacts(b3.n_2 operations, b3.l_2 failed, ContentResolver resolver,
            b3.n_2 rawContactIndices, ContactsHandler handler, C2.n_2 result, b3.n_2 contacts, b3.n_2 photos,
            ArrayList contactIds) throws OperationApplicationException, RemoteException, IOException {
        // Nothing is done when no operations are pending, or when an earlier batch already failed
        // and replied with an error. In the second case insertContacts also stops after this call,
        // so no second reply goes out.
        if (((List) operations.g).isEmpty() || failed.g) {
            return;
        }
        Objects.requireNonNull(resolver);
        List pending = (List) operations.g;
        List results;
        if (pending.isEmpty()) {
            results = CollectionsKt.emptyList();
        } else {
            ArrayList applied = new ArrayList();
            // Operations go to the provider in slices of at most 200, each through its own
            // applyBatch call. The results are concatenated in order, so index i of results still
            // matches index i of the pending list. insertContacts flushes before a batch would
            // pass 200, so normally there is a single slice; a contact whose operations alone
            // exceed 200 is split across calls.
            Iterator chunks = CollectionsKt.chunked(pending, 200).iterator();
            while (chunks.hasNext()) {
                ContentProviderResult[] batchResults = resolver.applyBatch("com.android.contacts", new ArrayList<>((List) chunks.next()));
                applied.addAll(ArraysKt.asList(batchResults));
            }
            results = applied;
        }
        // rawContactIndices holds, for each contact of this batch, the position of its first
        // operation in the pending list. The result at that position must carry a URI, whose
        // trailing ID becomes the raw contact ID; requireNonNull throws if the URI is null.
        // Example: contacts with 5 and 7 operations give indices [0, 5], so results 0 and 5 yield
        // the two raw contact IDs in contact order.
        Iterable indices = (Iterable) rawContactIndices.g;
        ArrayList rawContactIds = new ArrayList(P2.l_2.m0(indices));
        Iterator indexIterator = indices.iterator();
        while (indexIterator.hasNext()) {
            Uri uri = ((ContentProviderResult) results.get(((Number) indexIterator.next()).intValue())).uri;
            Objects.requireNonNull(uri);
            rawContactIds.add(Long.valueOf(ContentUris.parseId(uri)));
        }
        Map emptyMap = MapsKt.emptyMap();
        Map contactIdsByRawId;
        if (rawContactIds.isEmpty()) {
            contactIdsByRawId = emptyMap;
        } else {
            WeakHashMap cache = ContactsCursors.cache;
            Uri uri = ContactsContract.RawContacts.CONTENT_URI;
            String[] projection = {"_id", "contact_id"};
            // One query resolves every new raw contact at once. The selection is an IN list built
            // from the IDs, and the selection args carry each ID as a decimal string in the same
            // order.
            String selection = StringConcat.concat("_id IN (", CollectionsKt.joinToString(rawContactIds, ",", "", "", -1, "...", new ContactLambda(5)), ")");
            ArrayList selectionArgs = new ArrayList(P2.l_2.m0(rawContactIds));
            Iterator idIterator = rawContactIds.iterator();
            while (idIterator.hasNext()) {
                selectionArgs.add(String.valueOf(((Number) idIterator.next()).longValue()));
            }
            Cursor cursor = resolver.query(uri, projection, selection, (String[]) selectionArgs.toArray(new String[0]), null);
            contactIdsByRawId = null;
            if (cursor != null) {
                try {
                    List pairs = CollectionsKt.emptyList();
                    // Each row becomes a (raw ID, contact ID) pair, or null when either column is
                    // null. The nulls are filtered out before the map is built, so such rows count
                    // as unresolved in the check below.
                    if (cursor.moveToFirst()) {
                        List rows = CollectionsKt.createListBuilder();
                        do {
                            Number rawId = ContactsCursors.getLong(cursor, "_id");
                            O2.c_2 pair;
                            if (rawId != null) {
                                long rawIdValue = rawId.longValue();
                                Number contactId = ContactsCursors.getLong(cursor, "contact_id");
                                if (contactId != null) {
                                    pair = new O2.c_2(Long.valueOf(rawIdValue), Long.valueOf(contactId.longValue()));
                                } else {
                                    pair = null;
                                }
                            } else {
                                pair = null;
                            }
                            rows.add(pair);
                        } while (cursor.moveToNext());
                        pairs = CollectionsKt.build(rows);
                    }
                    contactIdsByRawId = v_2.m0(CollectionsKt.filterNotNull(pairs));
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closeables.closeFinally(cursor, e);
                    }
                }
                cursor.close();
            }
            // A null cursor leaves the map unset, and it falls back to empty. Every raw ID then
            // counts as unresolved below.
            if (contactIdsByRawId == null) {
                contactIdsByRawId = emptyMap;
            }
        }
        // Every raw contact of this batch must have a contact ID before any update runs. If one is
        // missing, the inner loop counts all missing IDs for the message; for example, 3 raw IDs
        // with 2 resolved give "Failed to get contact IDs for 1 raw contact(s)". The inserts
        // already applied stay in the provider.
        if (!rawContactIds.isEmpty()) {
            Iterator it3 = rawContactIds.iterator();
            while (it3.hasNext()) {
                if (!contactIdsByRawId.containsKey(((Number) it3.next()).longValue())) {
                    int missing = 0;
                    for (Object rawId : rawContactIds) {
                        // missing only turns negative if the int count wraps past its maximum, and
                        // this guard turns that case into an ArithmeticException.
                        if (!contactIdsByRawId.containsKey(((Number) rawId).longValue()) && (missing = missing + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    // The shared flag is set after replying, so insertContacts returns without
                    // calling sendResult. The pending lists are left unchanged.
                    handler.sendError(result, "Failed to get contact IDs for " + missing + " raw contact(s)");
                    failed.g = true;
                    return;
                }
            }
        }
        // Each pair read below is cast as a Contact in g_2 and a raw contact ID in h. contacts and
        // rawContactIds are both kept in batch order.
        ArrayList contactRawIdPairs = j_2.y0((Iterable) contacts.g, rawContactIds);
        ArrayList updates = new ArrayList();
        Iterator it4 = contactRawIdPairs.iterator();
        while (it4.hasNext()) {
            O2.c_2 pair = (O2.c_2) it4.next();
            Contact contact = (Contact) pair.g_2;
            // This lookup cannot yield null here, because the check above returned early unless
            // every raw ID is a key of the map.
            Object contactId = contactIdsByRawId.get(((Number) pair.h).longValue());
            Objects.requireNonNull(contactId);
            // HandlerSupport.contactUpdate takes the aggregate contact ID, which exists only after
            // the inserts above have run. Null results are skipped, and the rest are applied in
            // slices of 200, like the inserts.
            ContentProviderOperation update = HandlerSupport.contactUpdate(((Number) contactId).longValue(), contact);
            if (update != null) {
                updates.add(update);
            }
        }
        if (!updates.isEmpty()) {
            Iterator it5 = CollectionsKt.chunked(updates, 200).iterator();
            while (it5.hasNext()) {
                resolver.applyBatch("com.android.contacts", new ArrayList<>((List) it5.next()));
            }
        }
        // Photos are written last because they need the new raw contact IDs. Each pair holds a
        // contact's index within this batch and the image bytes, and that index selects the raw
        // contact ID. For example, index 1 picks the second contact's raw ID.
        Iterator it6 = ((Iterable) photos.g).iterator();
        while (it6.hasNext()) {
            O2.c_2 photo = (O2.c_2) it6.next();
            int contactIndex = ((Number) photo.g_2).intValue();
            byte[] photoData = (byte[]) photo.h;
            long rawContactId = ((Number) rawContactIds.get(contactIndex)).longValue();
            // The bytes are written to the raw contact's display_photo entry, opened in "rw" mode.
            // A null descriptor skips this photo without any error.
            AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), "display_photo"), "rw");
            if (descriptor != null) {
                try {
                    FileOutputStream stream = descriptor.createOutputStream();
                    try {
                        stream.write(photoData);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(stream, e);
                        }
                    }
                    stream.close();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closeables.closeFinally(descriptor, e);
                    }
                }
                descriptor.close();
            }
        }
        // Contact IDs are appended as strings in this batch's contact order, after those of
        // earlier batches, so the final list follows the input order.
        ArrayList newContactIds = new ArrayList(P2.l_2.m0(rawContactIds));
        Iterator it7 = rawContactIds.iterator();
        while (it7.hasNext()) {
            Object contactId = contactIdsByRawId.get(((Number) it7.next()).longValue());
            Objects.requireNonNull(contactId);
            newContactIds.add(String.valueOf(((Number) contactId).longValue()));
        }
        contactIds.addAll(newContactIds);
        // Fresh lists start the next batch, so the batch-relative indices in rawContactIndices and
        // photos begin again at 0. The reset happens only on success. Clearing the operations here
        // keeps the next flush from inserting them a second time.
        operations.g = new ArrayList();
        rawContactIndices.g = new ArrayList();
        photos.g = new ArrayList();
        contacts.g = new ArrayList();
    }

    /**
     * Replies with every account that AccountManager returns for this app, of any type and in the
     * order given, as maps built by AccountInfo.toMap. The call is not read.
     */
    private final void listAccounts(m_2 call, C2.n_2 result) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        ArrayList arrayList = new ArrayList(accounts.length);
        for (Account account : accounts) {
            String type = account.type;
            String name = account.name;
            arrayList.add(new AccountInfo(type, name));
        }
        ArrayList arrayList2 = new ArrayList(P2.l_2.m0(arrayList));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((AccountInfo) it.next()).toMap());
        }
        sendResult(result, arrayList2);
    }

    /**
     * Adds each string in numbers to the system block list. Non-string entries are dropped, and a
     * null numbers value fails requireNonNull before anything is inserted. Each number is stored
     * as its original text, plus an E.164 form when one can be derived.
     */
    private final void blockNumbers(m_2 call, C2.n_2 result) {
        Object numbersArg = call.a("numbers");
        Objects.requireNonNull(numbersArg);
        Iterable numbers = (Iterable) numbersArg;
        ArrayList<Object> arrayList = new ArrayList<>();
        for (Object obj : numbers) {
            String number = obj instanceof String ? (String) obj : null;
            if (number != null) {
                arrayList.add(number);
            }
        }
        for (Object number : arrayList) {
            Context context = this.context;
            // The formatting country comes from the SIM's ISO code, falling back to the network's
            // code when the SIM gives none or an empty one. A missing or non-TelephonyManager
            // service leaves both null, and then no e164_number is stored. Codes are upper-cased
            // with Locale.ROOT, so "us" becomes "US" whatever the device language is.
            Object systemService = context.getSystemService("phone");
            TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
            String e164Number = null;
            String simCountryIso = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
            if (simCountryIso == null || simCountryIso.isEmpty()) {
                String networkCountryIso = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
                if (networkCountryIso != null) {
                    Locale locale = Locale.ROOT;
                    String upperCase = networkCountryIso.toUpperCase(locale);
                    e164Number = PhoneNumberUtils.formatNumberToE164((String) number, upperCase);
                }
            } else {
                Locale locale2 = Locale.ROOT;
                String upperCase2 = simCountryIso.toUpperCase(locale2);
                e164Number = PhoneNumberUtils.formatNumberToE164((String) number, upperCase2);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("original_number", (String) number);
            // formatNumberToE164 returns null when it cannot format the number for that country,
            // so this column is set only when formatting succeeds.
            if (e164Number != null) {
                contentValues.put("e164_number", e164Number);
            }
            // The returned URI is ignored. The reply is a null success once every number has been
            // passed to insert.
            context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, contentValues);
        }
        sendResult(result, null);
    }

    /**
     * Reads every row of the system block list and replies with each one as a PhoneEntity map. A
     * row with neither number is dropped. Otherwise the main number is original_number, then
     * e164_number, then "" in that order of preference. A null cursor gives an empty list.
     */
    private final void listBlockedNumbers(m_2 call, C2.n_2 result) {
        Iterable list = null;
        WeakHashMap weakHashMap = ContactsCursors.cache;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = BlockedNumberContract.BlockedNumbers.CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, new String[]{"original_number", "e164_number"}, null, null, null);
        Iterable emptyList = CollectionsKt.emptyList();
        if (cursor != null) {
            try {
                Iterable rows;
                if (!cursor.moveToFirst()) {
                    rows = emptyList;
                } else {
                    List builder = CollectionsKt.createListBuilder();
                    do {
                        String originalNumber = ContactsCursors.getString(cursor, "original_number");
                        String e164Number = ContactsCursors.getString(cursor, "e164_number");
                        builder.add(originalNumber == null && e164Number == null ? null
                                : new PhoneEntity(originalNumber == null ? e164Number == null ? "" : e164Number : originalNumber, e164Number, null, 28));
                    } while (cursor.moveToNext());
                    rows = CollectionsKt.build(builder);
                }
                list = CollectionsKt.filterNotNull(rows);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Closeables.closeFinally(cursor, e);
                }
            }
            cursor.close();
        }
        if (list == null) {
            list = emptyList;
        }
        ArrayList arrayList = new ArrayList(P2.l_2.m0(list));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((PhoneEntity) it.next()).toMap());
        }
        sendResult(result, arrayList);
    }

    /**
     * Any exception from canCurrentUserBlockNumbers is answered with false rather than an error,
     * so both paths reply with a boolean.
     */
    private final void canBlockNumbers(m_2 call, C2.n_2 result) {
        try {
            sendResult(result, Boolean.valueOf(BlockedNumberContract.canCurrentUserBlockNumbers(context)));
        } catch (Exception e) {
            sendResult(result, Boolean.FALSE);
        }
    }

    /**
     * The number is passed to BlockedNumberContract.isBlocked exactly as given, with no E.164
     * formatting. A missing number fails requireNonNull.
     */
    private final void isNumberBlocked(m_2 call, C2.n_2 result) {
        Object numberArg = call.a("number");
        Objects.requireNonNull(numberArg);
        sendResult(result, Boolean.valueOf(BlockedNumberContract.isBlocked(context, (String) numberArg)));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity. The launch is
     * posted to mainHandler with result handed to StartActivityTask, so this method sends no reply
     * itself.
     */
    private final void openDefaultAppsSettings(m_2 call, C2.n_2 result) {
        Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainHandler.post(new StartActivityTask(this, intent, result, 9));
    }

    /**
     * Each string entry is passed to BlockedNumberContract.unblock, and non-string entries are
     * skipped. Removed row counts are not checked, so numbers that were not blocked still end in a
     * null success.
     */
    private final void unblockNumbers(m_2 call, C2.n_2 result) {
        Object numbersArg = call.a("numbers");
        Objects.requireNonNull(numbersArg);
        Iterable numbers = (Iterable) numbersArg;
        ArrayList<Object> arrayList = new ArrayList<>();
        for (Object obj : numbers) {
            String number = obj instanceof String ? (String) obj : null;
            if (number != null) {
                arrayList.add(number);
            }
        }
        for (Object number : arrayList) {
            BlockedNumberContract.unblock(context, (String) number);
        }
        sendResult(result, null);
    }

    /**
     * Inserts a list of contacts in batches of at most 200 provider operations and replies with
     * the new contact IDs as strings in input order. Every map is converted with
     * OperationFactory.fromMap before any provider write happens.
     */
    private final void insertContacts(m_2 call, C2.n_2 result) throws OperationApplicationException, RemoteException, IOException {
        AccountInfo info;
        Object contactsArg = call.a("contacts");
        Objects.requireNonNull(contactsArg);
        List<Object> list = (List) contactsArg;
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList arrayList = new ArrayList(P2.l_2.m0(list));
        for (Object obj : list) {
            arrayList.add(OperationFactory.fromMap((Map) obj));
        }
        Map map = (Map) call.a("account");
        Object nameValue = map != null ? map.get("name") : null;
        String name = nameValue instanceof String ? (String) nameValue : null;
        Object typeValue = map != null ? map.get("type") : null;
        String type = typeValue instanceof String ? (String) typeValue : null;
        // An account counts only when name and type are both non-empty strings. Otherwise both are
        // cleared, and the provider's default account, looked up once, is used for every contact.
        if (name == null || name.length() == 0 || type == null || type.length() == 0) {
            name = null;
            type = null;
        }
        if (name == null || type == null) {
            Objects.requireNonNull(contentResolver);
            info = RawContactsUtils.getDefaultAccount(contentResolver);
        } else {
            info = new AccountInfo(type, name);
        }
        ArrayList contactIds = new ArrayList();
        ContactLambda lambda = new ContactLambda(4);
        // Pending insert operations, the index of each contact's first operation,
        // (contact index, photo) pairs and the contacts of the current batch.
        b3.n_2 mutableRef = new b3.n_2();
        mutableRef.g = new ArrayList();
        b3.n_2 mutableRef2 = new b3.n_2();
        mutableRef2.g = new ArrayList();
        b3.n_2 mutableRef3 = new b3.n_2();
        mutableRef3.g = new ArrayList();
        b3.n_2 mutableRef4 = new b3.n_2();
        mutableRef4.g = new ArrayList();
        // Set by applyBatchedContacts after it has replied with an error. The loop and the final
        // flush check it so that no second reply is sent.
        b3.l_2 mutableFlag = new b3.l_2();
        for (Object obj4 : arrayList) {
            Contact contact = (Contact) obj4;
            if (mutableFlag.g) {
                return;
            }
            // size is where this contact's first operation will land in the pending list. It is
            // passed to insertOperations for both position arguments.
            int size = ((List) mutableRef.g).size();
            ArrayList contactOperations = HandlerSupport.insertOperations(contact, info, size, ((List) mutableRef.g).size(), lambda);
            // Flushes before the pending list would pass 200. Example: with three contacts of 80
            // operations each, the first two fill positions 0 to 159 and the third would reach
            // 240, so the first two are applied, the list empties and the third is rebuilt with
            // size 0. An empty list is never flushed here, so one oversized contact still joins
            // the batch.
            if (!((Collection) mutableRef.g).isEmpty() && ((List) mutableRef.g).size() + contactOperations.size() > 200) {
                applyBatchedContacts(mutableRef, mutableFlag, contentResolver, mutableRef2, this, result, mutableRef4, mutableRef3, contactIds);
                if (mutableFlag.g) {
                    return;
                }
                // The operations were built with the old size argument. After the flush the
                // pending list is empty, so they are rebuilt from position 0.
                size = ((List) mutableRef.g).size();
                contactOperations = HandlerSupport.insertOperations(contact, info, size, ((List) mutableRef.g).size(), lambda);
            }
            ((List) mutableRef2.g).add(Integer.valueOf(size));
            ((List) mutableRef.g).addAll(contactOperations);
            ((List) mutableRef4.g).add(contact);
            // The full-size photo is preferred, with the thumbnail as fallback. The photo pair
            // stores this contact's index within the current batch, which equals the contacts size
            // minus one right after the add above.
            ContactPhoto photo = contact.photo;
            byte[] photoData;
            if (photo == null || (photoData = photo.fullSize) == null) {
                photoData = photo != null ? photo.thumbnail : null;
            }
            if (photoData != null) {
                ((List) mutableRef3.g).add(new O2.c_2(Integer.valueOf(((List) mutableRef4.g).size() - 1), photoData));
            }
        }
        // Flushes the last, partly filled batch; inside the loop a flush happens only when a batch
        // would overflow.
        applyBatchedContacts(mutableRef, mutableFlag, contentResolver, mutableRef2, this, result, mutableRef4, mutableRef3, contactIds);
        if (mutableFlag.g) {
            return;
        }
        sendResult(result, contactIds);
    }

    /**
     * Inserts one contact in the same steps as one batch of insertContacts: insert operations,
     * lookup from raw contact to contact ID, follow-up update, then photo. The reply is the new
     * contact ID as a string.
     */
    private final void createContact(m_2 call, C2.n_2 result) throws OperationApplicationException, RemoteException, IOException {
        AccountInfo info;
        Object contactArg = call.a("contact");
        Objects.requireNonNull(contactArg);
        Contact contact = OperationFactory.fromMap((Map) contactArg);
        Map map = (Map) call.a("account");
        Object nameValue = map != null ? map.get("name") : null;
        String name = nameValue instanceof String ? (String) nameValue : null;
        Object typeValue = map != null ? map.get("type") : null;
        String type = typeValue instanceof String ? (String) typeValue : null;
        if (name != null && name.length() != 0 && type != null && type.length() != 0) {
            info = new AccountInfo(type, name);
        } else {
            info = null;
        }
        Context context = this.context;
        if (info == null) {
            ContentResolver contentResolver = context.getContentResolver();
            info = RawContactsUtils.getDefaultAccount(contentResolver);
        }
        // Base positions of 0 and a null lambda are passed because this contact's operations make
        // up the whole batch.
        ArrayList insertOperations = HandlerSupport.insertOperations(contact, info, 0, 0, null);
        ContentResolver contentResolver2 = context.getContentResolver();
        List results;
        if (insertOperations.isEmpty()) {
            results = CollectionsKt.emptyList();
        } else {
            ArrayList applied = new ArrayList();
            Iterator it = CollectionsKt.chunked(insertOperations, 200).iterator();
            while (it.hasNext()) {
                ContentProviderResult[] batchResults = contentResolver2.applyBatch("com.android.contacts", new ArrayList<>((List) it.next()));
                applied.addAll(ArraysKt.asList(batchResults));
            }
            results = applied;
        }
        // The first result's URI gives the raw contact ID, so the first operation from
        // insertOperations has to be the one that creates the raw contact.
        Uri uri = ((ContentProviderResult) results.get(0)).uri;
        Objects.requireNonNull(uri);
        long rawContactId = ContentUris.parseId(uri);
        ContentResolver contentResolver3 = context.getContentResolver();
        WeakHashMap weakHashMap = ContactsCursors.cache;
        Uri uri2 = ContactsContract.RawContacts.CONTENT_URI;
        Long contactId;
        // The new raw contact row is queried for its aggregate contact_id. A null cursor, an empty
        // cursor or a null column all lead to the error below.
        Cursor cursor = contentResolver3.query(uri2, new String[]{"contact_id"}, "_id = ?", new String[]{String.valueOf(rawContactId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    contactId = ContactsCursors.getLong(cursor, "contact_id");
                } else {
                    contactId = null;
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Closeables.closeFinally(cursor, e);
                }
            }
            cursor.close();
        } else {
            contactId = null;
        }
        if (contactId == null) {
            sendError(result, "Failed to get contact ID after creation");
            return;
        }
        long contactIdValue = contactId.longValue();
        // The update is keyed on the aggregate contact ID, so it can only run after the lookup,
        // and a null update is skipped. Wrapping the single operation in chunked keeps the same
        // apply path as the bulk insert.
        ContentProviderOperation update = HandlerSupport.contactUpdate(contactIdValue, contact);
        if (update != null) {
            ContentResolver contentResolver4 = context.getContentResolver();
            List updates = CollectionsKt.listOf(update);
            if (!updates.isEmpty()) {
                Iterator it2 = CollectionsKt.chunked(updates, 200).iterator();
                while (it2.hasNext()) {
                    contentResolver4.applyBatch("com.android.contacts", new ArrayList<>((List) it2.next()));
                }
            }
        }
        ContactPhoto photo = contact.photo;
        byte[] photoData;
        if (photo == null || (photoData = photo.fullSize) == null) {
            photoData = photo != null ? photo.thumbnail : null;
        }
        if (photoData != null) {
            ContentResolver contentResolver5 = context.getContentResolver();
            // Same photo write as in applyBatchedContacts: the bytes go to the raw contact's
            // display_photo, addressed by the raw ID and not the aggregate ID.
            AssetFileDescriptor descriptor = contentResolver5.openAssetFileDescriptor(Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), "display_photo"), "rw");
            if (descriptor != null) {
                try {
                    FileOutputStream stream = descriptor.createOutputStream();
                    try {
                        stream.write(photoData);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(stream, e);
                        }
                    }
                    stream.close();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closeables.closeFinally(descriptor, e);
                    }
                }
                descriptor.close();
            }
        }
        sendResult(result, String.valueOf(contactIdValue));
    }

    /**
     * Deletes every raw contact whose contact_id is in the given list, which removes those
     * contacts. Non-string IDs are dropped. If none remain, the reply is a null success and the
     * provider is not touched.
     */
    private final void deleteContacts(m_2 call, C2.n_2 result) {
        Object idsArg = call.a("ids");
        Objects.requireNonNull(idsArg);
        Iterable ids = (Iterable) idsArg;
        ArrayList<Object> arrayList = new ArrayList<>();
        for (Object obj : ids) {
            String id = obj instanceof String ? (String) obj : null;
            if (id != null) {
                arrayList.add(id);
            }
        }
        if (arrayList.isEmpty()) {
            sendResult(result, null);
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            if (!arrayList.isEmpty()) {
                // Slices of 900 keep each statement's bound arguments below SQLite's default limit
                // of 999 parameters. For example, 2000 IDs run as deletes of 900, 900 and 200. A
                // failure replies with the exception message, and slices already deleted stay
                // deleted.
                Iterator it = CollectionsKt.chunked(arrayList, 900).iterator();
                while (it.hasNext()) {
                    Collection batch = (List) it.next();
                    contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new ContactLambda(6)) + ")", (String[]) batch.toArray(new String[0]));
                }
            }
            sendResult(result, null);
        } catch (Exception e) {
            sendError(result, "Failed to delete contacts: " + e.getMessage());
        }
    }

    /**
     * Deletes by appending the ID to Contacts.CONTENT_URI. The returned row count is ignored, so
     * an unknown ID still yields a null success.
     */
    private final void deleteContact(m_2 call, C2.n_2 result) {
        Object idArg = call.a("id");
        Objects.requireNonNull(idArg);
        context.getContentResolver().delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, (String) idArg), null, null);
        sendResult(result, null);
    }

    /**
     * Runs ContactsRepository.queryContacts with the property names, filter map, optional account
     * and limit, and replies with each Contact's map. A missing properties list becomes an empty
     * set here, unlike the profile branch of handle, which falls back to
     * ContactProperties.DEFAULT.
     */
    private final void queryContacts(m_2 call, C2.n_2 result) {
        Iterable propertiesArg = (List) call.a("properties");
        AccountInfo noAccount = null;
        ArrayList properties;
        if (propertiesArg != null) {
            properties = new ArrayList();
            for (Object obj : propertiesArg) {
                String property = obj instanceof String ? (String) obj : null;
                if (property != null) {
                    properties.add(property);
                }
            }
        } else {
            properties = null;
        }
        Set propertySet = properties != null ? CollectionsKt.toSet(properties) : SetsKt.emptySet();
        Map filter = (Map) call.a("filter");
        Map accountMap = (Map) call.a("account");
        Object nameValue = accountMap != null ? accountMap.get("name") : null;
        String name = nameValue instanceof String ? (String) nameValue : null;
        Object typeValue = accountMap != null ? accountMap.get("type") : null;
        String type = typeValue instanceof String ? (String) typeValue : null;
        // An account filter applies only when name and type are both non-empty strings; otherwise
        // noAccount, which is null, is passed.
        AccountInfo info = name != null && name.length() != 0 && type != null && type.length() != 0 ? new AccountInfo(type, name) : noAccount;
        // The limit value is cast straight to Integer. It may be null, and a non-Integer value
        // throws ClassCastException.
        Integer limit = (Integer) call.a("limit");
        ExecutorService executorService = ContactsRepository.executor;
        ContentResolver contentResolver = context.getContentResolver();
        Iterable contacts = ContactsRepository.queryContacts(contentResolver, propertySet, filter, info, limit);
        ArrayList arrayList = new ArrayList(P2.l_2.m0(contacts));
        Iterator it = contacts.iterator();
        while (it.hasNext()) {
            arrayList.add(((Contact) it.next()).toMap());
        }
        sendResult(result, arrayList);
    }

    /**
     * Dispatches on the operation code fixed at construction. Branches 0 to 14, 16, 17 and the
     * default are written inline, and the rest call the private methods above. Case 0 reports
     * failures by throwing IllegalStateException instead of calling sendError.
     */
    @Override
    public final void handle(m_2 call, C2.n_2 result) throws OperationApplicationException, RemoteException, IOException {
        // Shared empty list, used in several branches as the fallback for empty cursors and
        // missing results.
        List emptyList = CollectionsKt.emptyList();
        switch (this.operation) {
            // Adds contacts to a group by inserting a group_membership data row for each of their
            // raw contacts in the group's account. An empty ID list succeeds without even checking
            // that the group exists.
            case 0: {
                Object groupIdArg = call.a("groupId");
                Objects.requireNonNull(groupIdArg);
                String groupId = (String) groupIdArg;
                Object contactIdsArg = call.a("contactIds");
                Objects.requireNonNull(contactIdsArg);
                Iterable contactIdValues = (Iterable) contactIdsArg;
                ArrayList contactIds = new ArrayList();
                for (Object obj : contactIdValues) {
                    String contactId = obj instanceof String ? (String) obj : null;
                    if (contactId != null) {
                        contactIds.add(contactId);
                    }
                }
                ContentResolver contentResolver = context.getContentResolver();
                if (!contactIds.isEmpty()) {
                    // The group's account decides which raw contacts can join. A missing group, or
                    // a group without an account, throws instead of replying with an error.
                    GroupInfo group = Closeables.getGroup(contentResolver, groupId, false);
                    if (group == null) {
                        throw new IllegalStateException("Group not found: ".concat(groupId));
                    }
                    AccountInfo account = group.account;
                    if (account == null) {
                        throw new IllegalStateException("Group has no account: ".concat(groupId));
                    }
                    ArrayList operations = new ArrayList();
                    for (Object obj : contactIds) {
                        String contactId = (String) obj;
                        // A contact with no raw contacts in the group's account aborts the whole
                        // request before any insert is applied.
                        List rawContactIds = RawContactsUtils.getRawContactIds(contentResolver, contactId, account);
                        if (rawContactIds.isEmpty()) {
                            throw new IllegalStateException("No raw contacts found for contact: " + contactId
                                    + " matching group account: " + account.type + "/" + account.name);
                        }
                        for (Number number : (List<Number>) rawContactIds) {
                            long rawContactId = number.longValue();
                            // data1 of a group_membership row holds the group ID. withYieldAllowed
                            // marks each insert as a point where the provider may yield during a
                            // long batch.
                            ContentProviderOperation insert = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue("raw_contact_id", Long.valueOf(rawContactId))
                                    .withValue("mimetype", "vnd.android.cursor.item/group_membership")
                                    .withValue("data1", groupId).withYieldAllowed(true).build();
                            operations.add(insert);
                        }
                    }
                    // Batches of 200 each go through their own applyBatch. A failure is rethrown
                    // as IllegalStateException carrying the provider's message, and earlier
                    // batches remain applied.
                    try {
                        if (!operations.isEmpty()) {
                            Iterator it = CollectionsKt.chunked(operations, 200).iterator();
                            while (it.hasNext()) {
                                contentResolver.applyBatch("com.android.contacts", new ArrayList<>((List) it.next()));
                            }
                        }
                    } catch (OperationApplicationException e) {
                        throw new IllegalStateException(StringConcat.concat("Failed to add contacts to group: ", e.getMessage()), e);
                    }
                }
                sendResult(result, null);
                return;
            }
            // Creates a visible group with the given title in the requested account or the default
            // one. If no default exists, the account columns are left out. The group ID is the
            // last path segment of the inserted URI, and the reply carries a GroupInfo with a
            // count of 0.
            case 1: {
                Object nameArg = call.a("name");
                Objects.requireNonNull(nameArg);
                String title = (String) nameArg;
                Map accountMap = (Map) call.a("account");
                Object nameValue = accountMap != null ? accountMap.get("name") : null;
                String accountName = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = accountMap != null ? accountMap.get("type") : null;
                String accountType = typeValue instanceof String ? (String) typeValue : null;
                AccountInfo info;
                if (accountName != null && accountName.length() != 0 && accountType != null && accountType.length() != 0) {
                    info = new AccountInfo(accountType, accountName);
                } else {
                    info = null;
                }
                if (info == null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    info = RawContactsUtils.getDefaultAccount(contentResolver);
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", title);
                contentValues.put("group_visible", Integer.valueOf(1));
                if (info != null) {
                    contentValues.put("account_type", info.type);
                    contentValues.put("account_name", info.name);
                }
                Uri uriInsert = context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, contentValues);
                GroupInfo group;
                // Either failure sends an error and leaves group null, so the reply below is
                // skipped and exactly one reply goes out.
                if (uriInsert == null) {
                    sendError(result, "Failed to create group");
                    group = null;
                } else {
                    String lastPathSegment = uriInsert.getLastPathSegment();
                    if (lastPathSegment != null) {
                        group = new GroupInfo(lastPathSegment, title, info, 0);
                    } else {
                        sendError(result, "Failed to get group ID");
                        group = null;
                    }
                }
                if (group != null) {
                    sendResult(result, group.toMap());
                }
                return;
            }
            // Deletes a group by numeric ID. A non-numeric string such as "abc" gets "Invalid
            // group ID format", and a delete that touches no row reports that the group was not
            // found.
            case 2: {
                Object groupIdArg = call.a("groupId");
                Objects.requireNonNull(groupIdArg);
                Long groupId = StringsKt.toLongOrNull((String) groupIdArg);
                if (groupId != null) {
                    Uri uriWithAppendedId = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId.longValue());
                    if (context.getContentResolver().delete(uriWithAppendedId, null, null) == 0) {
                        sendError(result, "Group not found or could not be deleted");
                    } else {
                        sendResult(result, null);
                    }
                } else {
                    sendError(result, "Invalid group ID format");
                }
                return;
            }
            // Lists visible user groups sorted by title, optionally limited to some accounts.
            // Entries of accounts that are not maps, or that lack a non-empty name and type, are
            // dropped; when none remain, groups of every account are returned.
            case 3: {
                Iterable accountsArg = (List) call.a("accounts");
                ArrayList accountMaps;
                if (accountsArg != null) {
                    accountMaps = new ArrayList();
                    for (Object obj : accountsArg) {
                        Map accountMap = obj instanceof Map ? (Map) obj : null;
                        if (accountMap != null) {
                            accountMaps.add(accountMap);
                        }
                    }
                } else {
                    accountMaps = null;
                }
                ArrayList accounts;
                if (accountMaps != null) {
                    accounts = new ArrayList();
                    for (Object obj : accountMaps) {
                        Map accountMap = (Map) obj;
                        Object nameValue = accountMap != null ? accountMap.get("name") : null;
                        String accountName = nameValue instanceof String ? (String) nameValue : null;
                        Object typeValue = accountMap != null ? accountMap.get("type") : null;
                        String accountType = typeValue instanceof String ? (String) typeValue : null;
                        AccountInfo info;
                        if (accountName != null && accountName.length() != 0 && accountType != null && accountType.length() != 0) {
                            info = new AccountInfo(accountType, accountName);
                        } else {
                            info = null;
                        }
                        if (info != null) {
                            accounts.add(info);
                        }
                    }
                } else {
                    accounts = null;
                }
                boolean withContactCount = HandlerSupport.booleanArgument(call, "withContactCount", false);
                ContentResolver contentResolver = context.getContentResolver();
                // conditions are joined with AND, and selectionArgs are filled in the same order
                // as the placeholders. With two accounts the selection is ((account_type = ? AND
                // account_name = ?) OR (account_type = ? AND account_name = ?)) AND auto_add = 0
                // AND favorites = 0 AND deleted = 0 AND group_visible = 1, with args type1, name1,
                // type2, name2.
                ArrayList conditions = new ArrayList();
                ArrayList selectionArgs = new ArrayList();
                if (accounts != null && !accounts.isEmpty()) {
                    ArrayList accountConditions = new ArrayList(P2.l_2.m0(accounts));
                    Iterator it = accounts.iterator();
                    while (it.hasNext()) {
                        AccountInfo info = (AccountInfo) it.next();
                        accountConditions.add("(account_type = ? AND account_name = ?)");
                    }
                    conditions.add("(" + CollectionsKt.joinToString(accountConditions, " OR ", "", "", -1, "...", null) + ")");
                    Iterator it2 = accounts.iterator();
                    while (it2.hasNext()) {
                        AccountInfo info = (AccountInfo) it2.next();
                        selectionArgs.add(info.type);
                        selectionArgs.add(info.name);
                    }
                }
                // These fixed conditions always apply and leave out auto-add groups, the favorites
                // group, deleted groups and groups that are not visible.
                conditions.add("auto_add = 0");
                conditions.add("favorites = 0");
                conditions.add("deleted = 0");
                conditions.add("group_visible = 1");
                String selection = CollectionsKt.joinToString(conditions, " AND ", "", "", -1, "...", null);
                // Without an account filter the selection has no placeholders, so the args array
                // is null.
                String[] args = selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]);
                WeakHashMap weakHashMap = ContactsCursors.cache;
                Uri uri = ContactsContract.Groups.CONTENT_URI;
                Cursor cursor = contentResolver.query(uri, new String[]{"_id", "title", "account_type", "account_name"}, selection, args, "title");
                Iterable found;
                if (cursor != null) {
                    try {
                        if (!cursor.moveToFirst()) {
                            found = emptyList;
                        } else {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                // A null _id or title becomes "" instead of dropping the row. The
                                // account stays null unless both type and name are present.
                                String id = ContactsCursors.getString(cursor, "_id");
                                if (id == null) {
                                    id = "";
                                }
                                String title = ContactsCursors.getString(cursor, "title");
                                if (title == null) {
                                    title = "";
                                }
                                String accountType = ContactsCursors.getString(cursor, "account_type");
                                String accountName = ContactsCursors.getString(cursor, "account_name");
                                AccountInfo info = accountType != null && accountName != null ? new AccountInfo(accountType, accountName) : null;
                                // With withContactCount, each group costs one more call to
                                // Closeables.countGroupMembers, so N groups mean N extra calls.
                                Integer count = withContactCount ? Integer.valueOf(Closeables.countGroupMembers(contentResolver, id)) : null;
                                builder.add(new GroupInfo(id, title, info, count));
                            } while (cursor.moveToNext());
                            found = CollectionsKt.build(builder);
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                } else {
                    found = null;
                }
                Iterable groups = emptyList;
                if (found != null) {
                    groups = found;
                }
                ArrayList groupMaps = new ArrayList(P2.l_2.m0(groups));
                Iterator it3 = groups.iterator();
                while (it3.hasNext()) {
                    groupMaps.add(((GroupInfo) it3.next()).toMap());
                }
                sendResult(result, groupMaps);
                return;
            }
            // Lists a contact's groups in two queries. The first collects group IDs from the
            // contact's group_membership rows; the second reads those groups with the same
            // visibility filters as the group list, sorted by title. Hidden, auto-add, favorites
            // and deleted groups are therefore left out even when the contact is a member.
            case 4: {
                String[] membershipArgs = new String[2];
                Object contactIdArg = call.a("contactId");
                Objects.requireNonNull(contactIdArg);
                membershipArgs[0] = (String) contactIdArg;
                membershipArgs[1] = "vnd.android.cursor.item/group_membership";
                ContentResolver contentResolver = context.getContentResolver();
                WeakHashMap weakHashMap = ContactsCursors.cache;
                Uri uri = ContactsContract.Data.CONTENT_URI;
                Cursor cursor = contentResolver.query(uri, new String[]{"data1"}, "contact_id = ? AND mimetype = ?", membershipArgs, null);
                ArrayList groupIds;
                if (cursor != null) {
                    try {
                        Iterable rows;
                        if (!cursor.moveToFirst()) {
                            rows = emptyList;
                        } else {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                String groupId = ContactsCursors.getString(cursor, "data1");
                                if (groupId == null) {
                                    groupId = "";
                                }
                                builder.add(groupId);
                            } while (cursor.moveToNext());
                            rows = CollectionsKt.build(builder);
                        }
                        groupIds = new ArrayList();
                        for (Object row : rows) {
                            // Null data1 values were turned into "" above and are dropped here, so
                            // only non-empty IDs reach the second query.
                            if (((String) row).length() > 0) {
                                groupIds.add(row);
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                } else {
                    groupIds = null;
                }
                List ids;
                if (groupIds == null) {
                    ids = emptyList;
                } else {
                    ids = groupIds;
                }
                Iterable groups = emptyList;
                // With no memberships the second query is skipped and an empty list is sent.
                // Otherwise the IDs fill both the IN list and the args array, one arg per ID in
                // the same order.
                if (!ids.isEmpty()) {
                    String selection = StringConcat.concat("_id IN (", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", new ContactLambda(1)),
                            ") AND auto_add = 0 AND favorites = 0 AND deleted = 0 AND group_visible = 1");
                    WeakHashMap weakHashMap2 = ContactsCursors.cache;
                    Uri uri2 = ContactsContract.Groups.CONTENT_URI;
                    Cursor groupCursor = contentResolver.query(uri2, new String[]{"_id", "title", "account_type", "account_name"}, selection, (String[]) ids.toArray(new String[0]), "title");
                    Iterable found = null;
                    if (groupCursor != null) {
                        try {
                            if (!groupCursor.moveToFirst()) {
                                found = groups;
                            } else {
                                List builder = CollectionsKt.createListBuilder();
                                do {
                                    String id = ContactsCursors.getString(groupCursor, "_id");
                                    if (id == null) {
                                        id = "";
                                    }
                                    String title = ContactsCursors.getString(groupCursor, "title");
                                    if (title == null) {
                                        title = "";
                                    }
                                    String accountType = ContactsCursors.getString(groupCursor, "account_type");
                                    String accountName = ContactsCursors.getString(groupCursor, "account_name");
                                    AccountInfo info = accountType != null && accountName != null ? new AccountInfo(accountType, accountName) : null;
                                    builder.add(new GroupInfo(id, title, info, null));
                                } while (groupCursor.moveToNext());
                                found = CollectionsKt.build(builder);
                            }
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                Closeables.closeFinally(groupCursor, e);
                            }
                        }
                        groupCursor.close();
                    }
                    if (found != null) {
                        groups = found;
                    }
                }
                ArrayList groupMaps = new ArrayList(P2.l_2.m0(groups));
                Iterator it = groups.iterator();
                while (it.hasNext()) {
                    groupMaps.add(((GroupInfo) it.next()).toMap());
                }
                sendResult(result, groupMaps);
                return;
            }
            // Fetches one group through Closeables.getGroup. A missing group is answered with null
            // rather than an error, and withContactCount defaults to false.
            case 5: {
                Object groupIdArg = call.a("groupId");
                Objects.requireNonNull(groupIdArg);
                String groupId = (String) groupIdArg;
                boolean withContactCount = HandlerSupport.booleanArgument(call, "withContactCount", false);
                ContentResolver contentResolver = context.getContentResolver();
                GroupInfo group = Closeables.getGroup(contentResolver, groupId, withContactCount);
                LinkedHashMap groupMap = null;
                if (group != null) {
                    groupMap = group.toMap();
                }
                sendResult(result, groupMap);
                return;
            }
            // Removes contacts from a group by deleting their group_membership data rows whose
            // data1 equals the group ID. For group 7 and contacts 12 and 15, the args are the
            // mimetype, "7", "12" and "15". The delete count is not checked.
            case 6: {
                Object groupIdArg = call.a("groupId");
                Objects.requireNonNull(groupIdArg);
                String groupId = (String) groupIdArg;
                Object contactIdsArg = call.a("contactIds");
                Objects.requireNonNull(contactIdsArg);
                Iterable contactIdValues = (Iterable) contactIdsArg;
                ArrayList<Object> contactIds = new ArrayList<>();
                for (Object obj : contactIdValues) {
                    String contactId = obj instanceof String ? (String) obj : null;
                    if (contactId != null) {
                        contactIds.add(contactId);
                    }
                }
                ContentResolver contentResolver = context.getContentResolver();
                String placeholders = CollectionsKt.joinToString(contactIds, ",", "", "", -1, "...", new ContactLambda(0));
                Uri uri = ContactsContract.Data.CONTENT_URI;
                String selection = StringConcat.concat("mimetype = ? AND data1 = ? AND contact_id IN (", placeholders, ")");
                String[] fixedArgs = {"vnd.android.cursor.item/group_membership", groupId};
                Object[] contactIdArgs = contactIds.toArray(new String[0]);
                int length = contactIdArgs.length;
                // copyOf grows the two fixed args to 2 plus length slots, and arraycopy fills the
                // tail from index 2, so the args stay in placeholder order.
                Object[] selectionArgs = Arrays.copyOf(fixedArgs, 2 + length);
                System.arraycopy(contactIdArgs, 0, selectionArgs, 2, length);
                Objects.requireNonNull(selectionArgs);
                contentResolver.delete(uri, selection, (String[]) selectionArgs);
                sendResult(result, null);
                return;
            }
            // Renames a group by updating the title through a URI built from the group ID path.
            // Zero updated rows is reported as not found.
            case 7: {
                Object groupIdArg = call.a("groupId");
                Objects.requireNonNull(groupIdArg);
                String groupId = (String) groupIdArg;
                Object nameArg = call.a("name");
                Objects.requireNonNull(nameArg);
                String title = (String) nameArg;
                Uri uriWithAppendedPath = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupId);
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", title);
                if (context.getContentResolver().update(uriWithAppendedPath, contentValues, null, null) == 0) {
                    sendError(result, "Group not found or could not be updated");
                } else {
                    sendResult(result, null);
                }
                return;
            }
            // Opens this app's details screen in system settings, with the package URI built from
            // the context's package name. The launch is posted to mainHandler, so no reply is sent
            // here.
            case 8: {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.mainHandler.post(new StartActivityTask(this, intent, result, 3));
                return;
            }
            // Builds the device owner's profile as a Contact, using ContactProperties.DEFAULT when
            // no properties are given. Only the first profile row is read and stored in builders
            // under its _id. No profile row gives a null reply.
            case 9: {
                Iterable propertiesArg = (List) call.a("properties");
                ArrayList properties;
                if (propertiesArg != null) {
                    properties = new ArrayList();
                    for (Object obj : propertiesArg) {
                        String property = obj instanceof String ? (String) obj : null;
                        if (property != null) {
                            properties.add(property);
                        }
                    }
                } else {
                    properties = null;
                }
                Set propertySet;
                if (properties != null) {
                    propertySet = CollectionsKt.toSet(properties);
                } else {
                    propertySet = ContactProperties.DEFAULT;
                }
                ExecutorService executorService = ContactsRepository.executor;
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = ContactsContract.Profile.CONTENT_URI;
                Set dataProperties = ContactProperties.dataProperties(propertySet);
                boolean includesPhoto = ContactsRepository.includesPhoto(dataProperties);
                List propertyFields = ContactProperties.fieldList(propertySet);
                LinkedHashMap builders = new LinkedHashMap();
                WeakHashMap weakHashMap = ContactsCursors.cache;
                Objects.requireNonNull(uri);
                // The projection depends on the property set and on whether a photo is needed.
                // photo_thumb_uri is read from this row only when includesPhoto is set.
                Cursor cursor = contentResolver.query(uri, ContactProperties.projection(propertySet, includesPhoto), null, null, null);
                String profileId;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            profileId = ContactsCursors.getString(cursor, "_id");
                            if (profileId == null) {
                                profileId = "";
                            }
                            Object existing = builders.get(profileId);
                            if (existing == null) {
                                existing = new ContactBuilder(profileId);
                                builders.put(profileId, existing);
                            }
                            ContactBuilder contactBuilder = (ContactBuilder) existing;
                            Closeables.readContactRow(cursor, propertySet, contactBuilder);
                            if (includesPhoto) {
                                ContactsRepository.loadPhoto(contactBuilder, contentResolver, ContactsCursors.getString(cursor, "photo_thumb_uri"));
                            }
                        } else {
                            profileId = null;
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                } else {
                    profileId = null;
                }
                Contact profile;
                if (profileId != null) {
                    // Data rows are loaded separately only when there are data properties and
                    // includesPhoto is false. loadData gets the same builders map and profileId
                    // used above.
                    if (!dataProperties.isEmpty() && !includesPhoto) {
                        ContactsRepository.loadData(contentResolver, profileId, null, null, null, propertySet, propertyFields, dataProperties, builders);
                    }
                    ContactBuilder contactBuilder = (ContactBuilder) builders.get(profileId);
                    if (contactBuilder != null) {
                        contactBuilder.rawContacts = RawContactsUtils.getRawContacts(contentResolver, profileId);
                        // Identifiers need a separate call and are loaded only when "identifiers"
                        // is among the requested properties.
                        if (propertySet.contains("identifiers")) {
                            ContactsRepository.loadIdentifiers(contentResolver, CollectionsKt.listOf(profileId), builders);
                        }
                        profile = contactBuilder.build(propertySet, contentResolver);
                    } else {
                        profile = null;
                    }
                } else {
                    profile = null;
                }
                LinkedHashMap profileMap = null;
                if (profile != null) {
                    profileMap = profile.toMap();
                }
                sendResult(result, profileMap);
                return;
            }
            // Lists the available sounds of the requested kind. type is matched
            // case-insensitively: "ringtone", "notification" and "alarm" map to RingtoneManager
            // types 1, 2 and 4, and anything else or a missing type maps to 7. For example,
            // "Alarm" lowercases to "alarm" and gives 4.
            case 10: {
                String typeArg = (String) call.a("type");
                String lowerCase;
                if (typeArg != null) {
                    lowerCase = typeArg.toLowerCase(Locale.ROOT);
                } else {
                    lowerCase = null;
                }
                // RingtoneManager type; 7 (all) when the type is missing or unknown
                int ringtoneType = 7;
                if (lowerCase != null) {
                    // The hash switch only narrows the candidates and the equals check decides, so
                    // a different string with the same hash keeps type 7.
                    switch (lowerCase.hashCode()) {
                        case -1236583518:
                            if (lowerCase.equals("ringtone")) {
                                ringtoneType = 1;
                            }
                            break;
                        case 92895825:
                            if (lowerCase.equals("alarm")) {
                                ringtoneType = 4;
                            }
                            break;
                        case 595233003:
                            if (lowerCase.equals("notification")) {
                                ringtoneType = 2;
                            }
                            break;
                    }
                }
                // withMetadata defaults to false here. Without it, title and metadata stay null
                // and each entry is built from the URI alone.
                boolean withMetadata = HandlerSupport.booleanArgument(call, "withMetadata", false);
                RingtoneManager ringtoneManager = new RingtoneManager(context);
                ringtoneManager.setType(ringtoneType);
                ArrayList ringtones = new ArrayList();
                Cursor cursor = ringtoneManager.getCursor();
                if (cursor != null) {
                    try {
                        // moveToNext starts before the first row, so every row is visited exactly
                        // once.
                        while (cursor.moveToNext()) {
                            // RingtoneManager cursor column 2 holds the collection URI and column 1
                            // the title; the ringtone's own URI comes from its position.
                            Uri uri = ringtoneManager.getRingtoneUri(cursor.getPosition());
                            String title = withMetadata ? cursor.getString(1) : null;
                            String metadata;
                            if (withMetadata) {
                                Objects.requireNonNull(uri);
                                metadata = HandlerSupport.ringtoneMetadata(context, uri);
                            } else {
                                metadata = null;
                            }
                            Objects.requireNonNull(uri);
                            ringtones.add(HandlerSupport.ringtoneMap(context, uri, title, metadata, withMetadata));
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                }
                sendResult(result, ringtones);
                return;
            }
            // Replies with the current default sound URI for a type as a string, or null when none
            // is set. The type is required here, unlike in the list branch, and unknown names fall
            // back to 7.
            case 11: {
                Object typeArg = call.a("type");
                Objects.requireNonNull(typeArg);
                String lowerCase = ((String) typeArg).toLowerCase(Locale.ROOT);
                int ringtoneType = 7;
                switch (lowerCase.hashCode()) {
                    case -1236583518:
                        if (lowerCase.equals("ringtone")) {
                            ringtoneType = 1;
                        }
                        break;
                    case 92895825:
                        if (lowerCase.equals("alarm")) {
                            ringtoneType = 4;
                        }
                        break;
                    case 595233003:
                        if (lowerCase.equals("notification")) {
                            ringtoneType = 2;
                        }
                        break;
                }
                Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
                String defaultUriString = null;
                if (defaultUri != null) {
                    defaultUriString = defaultUri.toString();
                }
                sendResult(result, defaultUriString);
                return;
            }
            // Describes one sound by its URI. withMetadata defaults to true here, so title and
            // metadata are filled unless the caller turns it off. If getRingtone returns null, the
            // title stays null.
            case 12: {
                Object ringtoneUriArg = call.a("ringtoneUri");
                Objects.requireNonNull(ringtoneUriArg);
                Uri uri = Uri.parse((String) ringtoneUriArg);
                boolean withMetadata = HandlerSupport.booleanArgument(call, "withMetadata", true);
                Ringtone ringtone;
                String title;
                if (withMetadata && (ringtone = RingtoneManager.getRingtone(context, uri)) != null) {
                    title = ringtone.getTitle(context);
                } else {
                    title = null;
                }
                String metadata = null;
                if (withMetadata) {
                    Objects.requireNonNull(uri);
                    metadata = HandlerSupport.ringtoneMetadata(context, uri);
                }
                Objects.requireNonNull(uri);
                sendResult(result, HandlerSupport.ringtoneMap(context, uri, title, metadata, withMetadata));
                return;
            }
            // Sets the default sound for a type, with the same name-to-type mapping as above. A
            // missing ringtoneUri passes null to setActualDefaultRingtoneUri.
            case 13: {
                Object typeArg = call.a("type");
                Objects.requireNonNull(typeArg);
                String lowerCase = ((String) typeArg).toLowerCase(Locale.ROOT);
                int ringtoneType = 7;
                switch (lowerCase.hashCode()) {
                    case -1236583518:
                        if (lowerCase.equals("ringtone")) {
                            ringtoneType = 1;
                        }
                        break;
                    case 92895825:
                        if (lowerCase.equals("alarm")) {
                            ringtoneType = 4;
                        }
                        break;
                    case 595233003:
                        if (lowerCase.equals("notification")) {
                            ringtoneType = 2;
                        }
                        break;
                }
                String ringtoneUri = (String) call.a("ringtoneUri");
                RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, ringtoneUri != null ? Uri.parse(ringtoneUri) : null);
                sendResult(result, null);
                return;
            }
            // Reads SIM contacts through the icc/adn provider. Rows without an _id, or with both
            // name and number empty, are dropped. An empty name is replaced by the number, and an
            // empty number leaves the phone list empty; for example, name "" and number "123" give
            // a contact named "123" with one phone.
            case 14: {
                WeakHashMap weakHashMap = ContactsCursors.cache;
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Uri.parse("content://icc/adn");
                Cursor cursor = contentResolver.query(uri, new String[]{"_id", "name", "number"}, null, null, null);
                Iterable simContacts = null;
                if (cursor != null) {
                    try {
                        Iterable rows;
                        if (!cursor.moveToFirst()) {
                            rows = emptyList;
                        } else {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                String id = ContactsCursors.getString(cursor, "_id");
                                Contact contact;
                                if (id != null) {
                                    String name = ContactsCursors.getString(cursor, "name");
                                    if (name == null) {
                                        name = "";
                                    }
                                    String number = ContactsCursors.getString(cursor, "number");
                                    if (number == null) {
                                        number = "";
                                    }
                                    if (name.length() != 0 || number.length() != 0) {
                                        if (name.length() == 0) {
                                            name = number;
                                        }
                                        if (number.length() <= 0) {
                                            number = null;
                                        }
                                        // A non-empty number becomes a single PhoneEntity built
                                        // with AccountKey("mobile"); an empty number gives the
                                        // shared empty list.
                                        List phones = number != null
                                                ? CollectionsKt.listOf(new PhoneEntity(number, null, new AccountKey("mobile"), 22)) : emptyList;
                                        contact = new Contact(id, name, phones, 32748);
                                    } else {
                                        contact = null;
                                    }
                                } else {
                                    contact = null;
                                }
                                builder.add(contact);
                            } while (cursor.moveToNext());
                            rows = CollectionsKt.build(builder);
                        }
                        simContacts = CollectionsKt.filterNotNull(rows);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursor, e);
                        }
                    }
                    cursor.close();
                }
                Iterable contacts = emptyList;
                if (simContacts != null) {
                    contacts = simContacts;
                }
                ArrayList contactMaps = new ArrayList(P2.l_2.m0(contacts));
                Iterator it = contacts.iterator();
                while (it.hasNext()) {
                    contactMaps.add(((Contact) it.next()).toMap());
                }
                sendResult(result, contactMaps);
                return;
            }
            case 15:
                listAccounts(call, result);
                return;
            // Replies with the default account's map, or null when RawContactsUtils finds no
            // default account.
            case 16: {
                ContentResolver contentResolver = context.getContentResolver();
                AccountInfo defaultAccount = RawContactsUtils.getDefaultAccount(contentResolver);
                sendResult(result, (Serializable) (defaultAccount != null ? defaultAccount.toMap() : null));
                return;
            }
            // The action for choosing the default account needs API 33. Older versions get an
            // error, and nothing is launched.
            case 17:
                if (Build.VERSION.SDK_INT < 33) {
                    sendError(result, "Only available on Android 13+ (API 33+)");
                } else {
                    Intent intent = new Intent("android.provider.action.SET_DEFAULT_ACCOUNT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.mainHandler.post(new StartActivityTask(this, intent, result, 8));
                }
                return;
            case 18:
                blockNumbers(call, result);
                return;
            case 19:
                listBlockedNumbers(call, result);
                return;
            case 20:
                canBlockNumbers(call, result);
                return;
            case 21:
                isNumberBlocked(call, result);
                return;
            case 22:
                openDefaultAppsSettings(call, result);
                return;
            case 23:
                unblockNumbers(call, result);
                return;
            case 24:
                insertContacts(call, result);
                return;
            case 25:
                createContact(call, result);
                return;
            case 26:
                deleteContacts(call, result);
                return;
            case 27:
                deleteContact(call, result);
                return;
            case 28:
                queryContacts(call, result);
                return;
            // Any other code fetches one contact by ID. Missing properties mean an empty set, an
            // account applies only when name and type are both non-empty, and lookup defaults to
            // false.
            default: {
                Object idArg = call.a("id");
                Objects.requireNonNull(idArg);
                String contactId = (String) idArg;
                Iterable propertiesArg = (List) call.a("properties");
                ArrayList properties;
                if (propertiesArg != null) {
                    properties = new ArrayList();
                    for (Object obj : propertiesArg) {
                        String property = obj instanceof String ? (String) obj : null;
                        if (property != null) {
                            properties.add(property);
                        }
                    }
                } else {
                    properties = null;
                }
                Set propertySet = properties != null ? CollectionsKt.toSet(properties) : SetsKt.emptySet();
                Map accountMap = (Map) call.a("account");
                Object nameValue = accountMap != null ? accountMap.get("name") : null;
                String accountName = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = accountMap != null ? accountMap.get("type") : null;
                String accountType = typeValue instanceof String ? (String) typeValue : null;
                AccountInfo info = accountName != null && accountName.length() != 0 && accountType != null && accountType.length() != 0
                        ? new AccountInfo(accountType, accountName) : null;
                Iterable rawContactIdsArg = (List) call.a("rawContactIds");
                ArrayList rawContactIds;
                if (rawContactIdsArg != null) {
                    rawContactIds = new ArrayList();
                    // Only Long entries are kept. An Integer entry is dropped rather than widened.
                    for (Object obj : rawContactIdsArg) {
                        Long rawContactId = obj instanceof Long ? (Long) obj : null;
                        if (rawContactId != null) {
                            rawContactIds.add(rawContactId);
                        }
                    }
                } else {
                    rawContactIds = null;
                }
                Boolean lookupArg = (Boolean) call.a("lookup");
                boolean lookup = lookupArg != null ? lookupArg.booleanValue() : false;
                ExecutorService executorService = ContactsRepository.executor;
                ContentResolver contentResolver = context.getContentResolver();
                // A null Contact is answered with an error naming the ID, unlike the group lookup,
                // which replies with null.
                Contact contact = ContactsRepository.getContact(contentResolver, contactId, propertySet, info, rawContactIds, lookup);
                if (contact != null) {
                    sendResult(result, contact.toMap());
                } else {
                    sendError(result, "Contact with ID " + contactId + " not found");
                }
                return;
            }
        }
    }

}
