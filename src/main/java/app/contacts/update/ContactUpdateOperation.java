/*
 * Updates contacts that already exist in the Android contacts provider: a list of contacts when
 * mode is 0, a single contact for any other mode. Each path turns the incoming maps into Contact
 * objects, requires the fetch metadata they carry, loads their raw contact ids and their stored
 * state for the same property set, and builds provider operations from stored versus incoming
 * values. Operations go through ContentResolver.applyBatch in groups of at most 200, and photos
 * are written or removed only after that. Failures the code detects go to sendError and stop
 * further work; validation, provider and photo-write exceptions propagate out of handle.
 */
package app.contacts.update;

import app.contacts.ContactBatchLoader;
import query.ContactsRepository;
import query.ContactProperties;
import app.contacts.RawContactLoader;

import rawcontacts.RawContactsUtils;

import D2.m_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptySet;

import kotlin.Pair;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

import rawcontacts.Callback;

import C2.n_2;

import account.AccountInfo;

import operations.OperationFactory;

import model.Contact;
import model.ContactMetadata;

import util.Closeables;

import fields.ContactPhoto;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import core.HandlerSupport;
import core.MethodHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class ContactUpdateOperation extends MethodHandler {

    /**
     * Chooses the branch in handle: 0 runs the multi-contact update, every other value runs the
     * single-contact update.
     */
    public final int mode;

    public ContactUpdateOperation(Context context, ExecutorService executorService, int i) {
        super(context, executorService);
        this.mode = i;
    }

    // Applies the collected operations in chunks of 200 and starts a new pending list
    public static final void flushBatch(ObjectRef pendingOperations, BooleanRef failed, ContentResolver contentResolver, ContactUpdateOperation operation, n_2 result) {
        // Skipping when a previous flush already failed keeps sendError from being called a second
        // time for the same result.
        if (((List) pendingOperations.element).isEmpty() || failed.element) {
            return;
        }
        try {
            List operations = (List) pendingOperations.element;
            Intrinsics.checkNotNullParameter(operations, "operations");
            if (!operations.isEmpty()) {
                // For example 450 pending operations are sent as three applyBatch calls of 200,
                // 200 and 50; groups already applied stay applied if a later one throws.
                Iterator it = CollectionsKt.chunked(operations, 200).iterator();
                while (it.hasNext()) {
                    contentResolver.applyBatch("com.android.contacts", new ArrayList((List) it.next()));
                }
            }
        } catch (Exception e) {
            // The error is reported here and the caller learns of it only through failed, which it
            // must check before doing more work.
            operation.sendError(result, "Failed to apply batch: " + e.getMessage());
            failed.element = true;
        }
        // Reset also after a failure, so the next call sees an empty list and returns early.
        pendingOperations.element = new ArrayList();
    }

    @Override
    public final void handle(m_2 methodCall, n_2 result) throws OperationApplicationException, RemoteException, IOException {
        Context context = this.context;
        switch (this.mode) {
            case 0: {
                Object argument = methodCall.a("contacts");
                Intrinsics.checkNotNull(argument);
                Iterable contactMaps = (List) argument;
                ContentResolver contentResolver = context.getContentResolver();
                // Each map becomes a Contact through OperationFactory.fromMap; the list keeps
                // input order, which later drives the update loop.
                ArrayList contacts = new ArrayList(CollectionsKt.collectionSizeOrDefault(contactMaps, 10));
                Iterator it = contactMaps.iterator();
                while (it.hasNext()) {
                    contacts.add(OperationFactory.fromMap((Map) it.next()));
                }
                // Contacts without an id are left out here; if none has an id, success is reported
                // with nothing written.
                ArrayList contactIds = new ArrayList();
                for (Object item : contacts) {
                    String id = ((Contact) item).id;
                    if (id != null) {
                        contactIds.add(id);
                    }
                }
                if (contactIds.isEmpty()) {
                    sendResult(result, null);
                    return;
                }
                Set properties;
                if (contacts.isEmpty()) {
                    properties = EmptySet.INSTANCE;
                } else {
                    // The first contact's fetchedProperties become the reference set; it decides
                    // which properties are reloaded from the provider and compared when building
                    // operations.
                    Contact firstContact = (Contact) CollectionsKt.first(contacts);
                    Intrinsics.checkNotNullParameter(firstContact, "contact");
                    ContactMetadata firstMetadata = firstContact.metadata;
                    if (firstMetadata == null) {
                        throw new IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
                    }
                    properties = firstMetadata.fetchedProperties;
                    if (properties.isEmpty()) {
                        throw new IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
                    }
                    // Every other contact must also carry metadata with a non-empty set equal to
                    // the reference set; the first mismatch throws and nothing has been written
                    // yet.
                    List otherContacts = contacts.subList(1, contacts.size());
                    for (Object item : otherContacts) {
                        Contact otherContact = (Contact) item;
                        Intrinsics.checkNotNullParameter(otherContact, "contact");
                        ContactMetadata otherMetadata = otherContact.metadata;
                        if (otherMetadata == null) {
                            throw new IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
                        }
                        Set otherProperties = otherMetadata.fetchedProperties;
                        if (otherProperties.isEmpty()) {
                            throw new IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
                        }
                        if (!otherProperties.equals(properties)) {
                            throw new IllegalStateException("All contacts must have the same set of properties in metadata. All contacts must be fetched with the same properties parameter.");
                        }
                    }
                }
                Intrinsics.checkNotNull(contentResolver);
                Map rawContactIdsByContact;
                if (contactIds.isEmpty()) {
                    rawContactIdsByContact = MapsKt.emptyMap();
                } else {
                    // Each id starts with an empty list so RawContactLoader can fill it; an id
                    // left empty means no raw contact was found for it.
                    LinkedHashMap rawContactMap = new LinkedHashMap();
                    rawContactIdsByContact = rawContactMap;
                    for (Object id : contactIds) {
                        rawContactMap.put((String) id, new ArrayList());
                    }
                    RawContactLoader rawContactLoader = new RawContactLoader(contentResolver, rawContactMap, 1);
                    if (!contactIds.isEmpty()) {
                        // Ids go to the loader in groups of at most 900, so 2000 ids mean calls
                        // with 900, 900 and 200 ids.
                        for (Object chunk : CollectionsKt.chunked(contactIds, 900)) {
                            rawContactLoader.invoke(chunk);
                        }
                    }
                }
                ArrayList idsWithoutRawContacts = new ArrayList();
                for (Object id : contactIds) {
                    // The request is refused as a whole if any contact lacks raw contacts, before
                    // anything is written.
                    if (!rawContactIdsByContact.containsKey((String) id) || ((List) rawContactIdsByContact.get((String) id)).isEmpty()) {
                        idsWithoutRawContacts.add(id);
                    }
                }
                if (!idsWithoutRawContacts.isEmpty()) {
                    sendError(result, "No raw contacts found for contact(s): " + CollectionsKt.joinToString(idsWithoutRawContacts, ", ", "", "", -1, "...", null));
                    return;
                }
                ExecutorService executorService = ContactsRepository.executor;
                Map contactsById = MapsKt.emptyMap();
                if (!contactIds.isEmpty()) {
                    LinkedHashMap foundContacts = new LinkedHashMap();
                    // Derives from the shared property set the data options, whether photo data is
                    // read, and the field list used to load each contact's stored state.
                    Set options = ContactProperties.dataProperties(properties);
                    boolean includeData = ContactsRepository.includesPhoto(options);
                    List config = ContactProperties.fieldList(properties);
                    LinkedHashMap contactRows = ContactsRepository.queryContactRows(contentResolver, contactIds, properties, includeData);
                    if (!contactRows.isEmpty()) {
                        // The loader fills foundContacts keyed by contact id, again in groups of
                        // at most 900 ids; if queryContactRows returns no rows, contactsById stays
                        // empty and every id counts as missing below.
                        ContactBatchLoader batchLoader = new ContactBatchLoader(options, includeData, contentResolver, properties, config, contactRows, rawContactIdsByContact, foundContacts);
                        if (!contactIds.isEmpty()) {
                            for (Object chunk : CollectionsKt.chunked(contactIds, 900)) {
                                batchLoader.invoke(chunk);
                            }
                        }
                        contactsById = foundContacts;
                    }
                }
                // Ids with no loaded stored contact are all listed in one error, so nothing is
                // written unless every contact was found.
                ArrayList missingIds = new ArrayList();
                for (Object id : contactIds) {
                    if (!contactsById.containsKey((String) id)) {
                        missingIds.add(id);
                    }
                }
                if (!missingIds.isEmpty()) {
                    sendError(result, "Contact(s) not found: " + CollectionsKt.joinToString(missingIds, ", ", "", "", -1, "...", null));
                    return;
                }
                // ObjectRef and BooleanRef let flushBatch replace the pending list and set the
                // failure flag seen by this loop.
                ObjectRef pendingOperations = new ObjectRef();
                pendingOperations.element = new ArrayList();
                // Photo writes and removals are only collected during the loop and run after all
                // batches have been applied.
                ArrayList photoUpdates = new ArrayList();
                ArrayList photoRemovals = new ArrayList();
                BooleanRef failed = new BooleanRef();
                // Read once and passed to insertOrUpdate for every contact through its Callback.
                AccountInfo account = RawContactsUtils.getDefaultAccount(contentResolver);
                for (Object item : contacts) {
                    Contact updated = (Contact) item;
                    // Stops the loop after a failure that flushBatch has already reported.
                    if (failed.element) {
                        return;
                    }
                    String contactId = updated.id;
                    if (contactId == null) {
                        sendError(result, "Contact ID is required for update");
                        failed.element = true;
                        return;
                    }
                    List rawContactIds = (List) rawContactIdsByContact.get(contactId);
                    Intrinsics.checkNotNull(rawContactIds);
                    Contact existing = (Contact) contactsById.get(contactId);
                    Intrinsics.checkNotNull(existing);
                    // Returns the raw contact id that the built operations and any new photo
                    // target.
                    long rawContactId = RawContactsUtils.insertOrUpdate(contentResolver, existing, contactId, rawContactIds, new Callback(2, account));
                    // Operations come from comparing the stored contact with the incoming one over
                    // the shared property set.
                    ArrayList operations = HandlerSupport.updateOperations(contentResolver, existing, updated, properties, rawContactId);
                    // Keeps a single batch at no more than 200 operations
                    if (!((List) pendingOperations.element).isEmpty() && operations.size() + ((List) pendingOperations.element).size() > 200) {
                        flushBatch(pendingOperations, failed, contentResolver, this, result);
                        if (failed.element) {
                            return;
                        }
                    }
                    ((List) pendingOperations.element).addAll(operations);
                    ContactPhoto photo = updated.photo;
                    // The full-size image wins over the thumbnail; the thumbnail is used only when
                    // fullSize is null.
                    byte[] photoData = photo != null ? photo.fullSize : null;
                    if (photoData == null) {
                        photoData = photo != null ? photo.thumbnail : null;
                    }
                    // A contact with new photo bytes is queued for a write to its chosen raw
                    // contact.
                    if (photoData != null) {
                        photoUpdates.add(new Pair(Long.valueOf(rawContactId), photoData));
                    } else {
                        ContactPhoto existingPhoto = existing.photo;
                        // With no incoming photo, the photo is removed only when the stored
                        // contact has a thumbnail or full-size image; Long.parseLong throws
                        // NumberFormatException for a non-numeric id.
                        if ((existingPhoto != null ? existingPhoto.thumbnail : null) != null || (existingPhoto != null ? existingPhoto.fullSize : null) != null) {
                            photoRemovals.add(new Pair(Long.valueOf(Long.parseLong(contactId)), rawContactIds));
                        }
                    }
                }
                // Applies whatever the loop left pending; it returns at once when the list is
                // empty.
                flushBatch(pendingOperations, failed, contentResolver, this, result);
                if (failed.element) {
                    return;
                }
                int size = photoUpdates.size();
                for (int index = 0; index < size; index++) {
                    Pair idPair = (Pair) photoUpdates.get(index);
                    long longValue = ((Number) idPair.getFirst()).longValue();
                    byte[] photoBytes = (byte[]) idPair.getSecond();
                    Intrinsics.checkNotNullParameter(photoBytes, "photoData");
                    // The bytes go to the display_photo stream under the raw contact's URI, opened
                    // in "rw" mode.
                    Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, longValue);
                    Uri displayPhotoUri = Uri.withAppendedPath(rawContactUri, "display_photo");
                    AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(displayPhotoUri, "rw");
                    // When the provider returns no descriptor, this photo is skipped without an
                    // error.
                    if (descriptor != null) {
                        try {
                            FileOutputStream outputStream = descriptor.createOutputStream();
                            try {
                                outputStream.write(photoBytes);
                            } catch (Throwable th) {
                                // On a write failure the stream is closed with the failure
                                // attached and the exception is rethrown, which ends handle
                                // without a result being sent.
                                Closeables.closeFinally(outputStream, th);
                                throw th;
                            }
                            outputStream.close();
                        } catch (Throwable th) {
                            Closeables.closeFinally(descriptor, th);
                            throw th;
                        }
                        descriptor.close();
                    }
                }
                // Removals use the contact id and all its raw contact ids collected in the loop.
                int removalCount = photoRemovals.size();
                for (int index = 0; index < removalCount; index++) {
                    Pair idPair = (Pair) photoRemovals.get(index);
                    HandlerSupport.removePhoto(contentResolver, ((Number) idPair.getFirst()).longValue(), (List) idPair.getSecond());
                }
                // Success is reported only after every batch, photo write and removal has
                // finished.
                sendResult(result, null);
                return;
            }
            // Single-contact update: the same validation, load, compare and apply steps as mode 0,
            // done for one contact without the shared-property check.
            default: {
                Object argument = methodCall.a("contact");
                Intrinsics.checkNotNull(argument);
                Contact updated = OperationFactory.fromMap((Map) argument);
                String contactId = updated.id;
                // Unlike mode 0, a contact without an id is reported as an error instead of a
                // success.
                if (contactId == null) {
                    sendError(result, "Contact ID is required for update");
                    return;
                }
                ContactMetadata metadata = updated.metadata;
                if (metadata == null) {
                    throw new IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
                }
                Set properties = metadata.fetchedProperties;
                if (properties.isEmpty()) {
                    throw new IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
                }
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNull(contentResolver);
                // Raw contact ids are queried for this one contact; an empty list stops the update
                // before anything is written.
                List rawContactIds = RawContactsUtils.getRawContactIds(contentResolver, contactId, null);
                if (rawContactIds.isEmpty()) {
                    sendError(result, "No raw contacts found for contact: ".concat(contactId));
                    return;
                }
                // Loads the stored contact for the same property set; null means the contact could
                // not be found.
                Contact existing = ContactsRepository.getContact(contentResolver, contactId, properties, null, rawContactIds, false);
                if (existing == null) {
                    sendError(result, "Contact not found: ".concat(contactId));
                    return;
                }
                // Returns the raw contact id targeted by the operations and the photo write.
                long rawContactId = RawContactsUtils.insertOrUpdate(contentResolver, existing, contactId, rawContactIds, new Callback(3, contentResolver));
                ArrayList operations = HandlerSupport.updateOperations(contentResolver, existing, updated, properties, rawContactId);
                // The operations are applied here in groups of at most 200, as in flushBatch, but
                // any failure propagates out of handle instead of going to sendError.
                if (!operations.isEmpty()) {
                    Iterator it = CollectionsKt.chunked(operations, 200).iterator();
                    while (it.hasNext()) {
                        contentResolver.applyBatch("com.android.contacts", new ArrayList((List) it.next()));
                    }
                }
                ContactPhoto photo = updated.photo;
                byte[] photoData = photo != null ? photo.fullSize : null;
                if (photoData == null) {
                    photoData = photo != null ? photo.thumbnail : null;
                }
                // The same photo choice as mode 0: full size first, thumbnail if full size is
                // null.
                if (photoData != null) {
                    Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
                    Uri displayPhotoUri = Uri.withAppendedPath(rawContactUri, "display_photo");
                    AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(displayPhotoUri, "rw");
                    if (descriptor != null) {
                        try {
                            FileOutputStream outputStream = descriptor.createOutputStream();
                            try {
                                outputStream.write(photoData);
                            } catch (Throwable th) {
                                Closeables.closeFinally(outputStream, th);
                                throw th;
                            }
                            outputStream.close();
                        } catch (Throwable th) {
                            Closeables.closeFinally(descriptor, th);
                            throw th;
                        }
                        descriptor.close();
                    }
                } else {
                    // With no incoming photo, an existing thumbnail or full-size image is removed;
                    // a non-numeric contact id makes parseLong throw.
                    ContactPhoto existingPhoto = existing.photo;
                    if ((existingPhoto != null ? existingPhoto.thumbnail : null) != null || (existingPhoto != null ? existingPhoto.fullSize : null) != null) {
                        HandlerSupport.removePhoto(contentResolver, Long.parseLong(contactId), rawContactIds);
                    }
                }
                // Reached only when the operations and the photo step completed without an
                // exception.
                sendResult(result, null);
                return;
            }
        }
    }
}
