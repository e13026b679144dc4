package app.contacts.update;

import A0.ContactBatchLoader;
import A0.ContactLookup;
import A0.ContactSelection;
import A0.RawContactLoader;

import a.RawContactQueries;

import D2.MethodCall;

import P2.CollectionUtils;
import P2.EmptyMaps;
import P2.EmptySets;
import P2.IterableUtils;

import Q2.ContactSyncConfig;
import Q2.ContactSyncOptions;

import O2.IdPair;

import b3.MutableFlag;
import b3.MutableRef;
import b3.Preconditions;

import G0.Callback;

import C2.Result;

import q0.AccountInfo;

import u.OperationFactory;

import x0.Contact;
import x0.ContactMetadata;

import y1.Closeables;

import z0.ContactPhoto;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import t0.BaseOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Updates existing contacts from call arguments; mode 0 updates a "contacts" list in shared
 * batches, any other mode updates the single "contact" argument.
 */
public final class ContactUpdateOperation extends BaseOperation {

    public final int mode;

    public ContactUpdateOperation(Context context, ExecutorService executorService, int i) {
        super(context, executorService);
        this.mode = i;
    }

    // Applies the collected operations in chunks of 200 and starts a new pending list
    public static final void flushBatch(MutableRef pendingOperations, MutableFlag failed, ContentResolver contentResolver, ContactUpdateOperation operation, Result result) {
        // Does nothing once a failure was reported, so fail is sent to the result at most once
        // from here; an empty pending list skips the provider call.
        if (((List) pendingOperations.value).isEmpty() || failed.value) {
            return;
        }
        try {
            List operations = (List) pendingOperations.value;
            Preconditions.checkNotNullParameter(operations, "operations");
            if (!operations.isEmpty()) {
                // Each chunk of up to 200 operations goes in its own applyBatch call, so 450
                // pending operations make three calls of 200, 200 and 50.
                Iterator it = CollectionUtils.chunked(operations, 200).iterator();
                while (it.hasNext()) {
                    contentResolver.applyBatch("com.android.contacts", new ArrayList((List) it.next()));
                }
            }
        } catch (Exception e) {
            operation.fail(result, "Failed to apply batch: " + e.getMessage());
            failed.value = true;
        }
        // The pending list is replaced even after a failure, so callers can keep the same
        // reference.
        pendingOperations.value = new ArrayList();
    }

    @Override
    public final void execute(MethodCall methodCall, Result result) throws OperationApplicationException, RemoteException, IOException {
        Context context = this.context;
        switch (this.mode) {
            case 0: {
                // Contacts are built from the argument maps in order; entries without an id are
                // left out of the lookups below.
                Object argument = methodCall.getArgument("contacts");
                Preconditions.checkNotNull(argument);
                Iterable contactMaps = (List) argument;
                ContentResolver contentResolver = context.getContentResolver();
                ArrayList contacts = new ArrayList(IterableUtils.collectionSizeOrDefault(contactMaps));
                Iterator it = contactMaps.iterator();
                while (it.hasNext()) {
                    contacts.add(OperationFactory.toContact((Map) it.next()));
                }
                ArrayList contactIds = new ArrayList();
                for (Object item : contacts) {
                    String id = ((Contact) item).id;
                    if (id != null) {
                        contactIds.add(id);
                    }
                }
                // With no ids at all nothing can be updated, and the call completes without error.
                if (contactIds.isEmpty()) {
                    complete(result, null);
                    return;
                }
                Set properties;
                if (contacts.isEmpty()) {
                    properties = EmptySets.INSTANCE;
                } else {
                    // The first contact's fetched properties drive every lookup and diff, so all
                    // other contacts must carry an equal, non-empty set; otherwise an
                    // IllegalStateException is thrown rather than reported through the result.
                    Contact firstContact = (Contact) CollectionUtils.first(contacts);
                    Preconditions.checkNotNullParameter(firstContact, "contact");
                    ContactMetadata firstMetadata = firstContact.metadata;
                    if (firstMetadata == null) {
                        throw new IllegalStateException("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
                    }
                    properties = firstMetadata.fetchedProperties;
                    if (properties.isEmpty()) {
                        throw new IllegalStateException("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
                    }
                    List otherContacts = contacts.subList(1, contacts.size());
                    for (Object item : otherContacts) {
                        Contact otherContact = (Contact) item;
                        Preconditions.checkNotNullParameter(otherContact, "contact");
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
                Preconditions.checkNotNull(contentResolver);
                Map rawContactIdsByContact;
                if (contactIds.isEmpty()) {
                    rawContactIdsByContact = EmptyMaps.INSTANCE;
                } else {
                    // Every id gets an empty list up front so an id with no raw contacts is still
                    // a key and is caught by the check below.
                    LinkedHashMap rawContactMap = new LinkedHashMap();
                    rawContactIdsByContact = rawContactMap;
                    for (Object id : contactIds) {
                        rawContactMap.put((String) id, new ArrayList());
                    }
                    RawContactLoader rawContactLoader = new RawContactLoader(contentResolver, rawContactMap, 1);
                    if (!contactIds.isEmpty()) {
                        // Ids are queried 900 at a time, so 2000 ids need three loader calls of
                        // 900, 900 and 200.
                        for (Object chunk : CollectionUtils.chunked(contactIds, 900)) {
                            rawContactLoader.invoke(chunk);
                        }
                    }
                }
                ArrayList idsWithoutRawContacts = new ArrayList();
                for (Object id : contactIds) {
                    // All ids are checked before any write, so one missing raw contact fails the
                    // whole call with nothing changed.
                    if (!rawContactIdsByContact.containsKey((String) id) || ((List) rawContactIdsByContact.get((String) id)).isEmpty()) {
                        idsWithoutRawContacts.add(id);
                    }
                }
                if (!idsWithoutRawContacts.isEmpty()) {
                    fail(result, "No raw contacts found for contact(s): " + CollectionUtils.joinToString(idsWithoutRawContacts, ", ", null, null, null, 62));
                    return;
                }
                ExecutorService executorService = ContactLookup.executor;
                Map contactsById = EmptyMaps.INSTANCE;
                if (!contactIds.isEmpty()) {
                    LinkedHashMap foundContacts = new LinkedHashMap();
                    // The query options, config and data-query choice all come from the shared
                    // property set.
                    ContactSyncOptions options = ContactSelection.toOptions(properties);
                    boolean includeData = ContactLookup.needsDataQuery(options);
                    ContactSyncConfig config = ContactSelection.toConfig(properties);
                    LinkedHashMap contactRows = ContactLookup.queryContactRows(contentResolver, contactIds, properties, includeData);
                    // With no contact rows, contactsById stays empty and every id is reported as
                    // not found.
                    if (!contactRows.isEmpty()) {
                        ContactBatchLoader batchLoader = new ContactBatchLoader(options, includeData, contentResolver, properties, config, contactRows, rawContactIdsByContact, foundContacts);
                        if (!contactIds.isEmpty()) {
                            for (Object chunk : CollectionUtils.chunked(contactIds, 900)) {
                                batchLoader.invoke(chunk);
                            }
                        }
                        contactsById = foundContacts;
                    }
                }
                ArrayList missingIds = new ArrayList();
                // Any id the loader did not return fails the call before writes start.
                for (Object id : contactIds) {
                    if (!contactsById.containsKey((String) id)) {
                        missingIds.add(id);
                    }
                }
                if (!missingIds.isEmpty()) {
                    fail(result, "Contact(s) not found: " + CollectionUtils.joinToString(missingIds, ", ", null, null, null, 62));
                    return;
                }
                // Operations from several contacts are gathered and sent together; photo writes
                // and removals wait until every batch has been applied.
                MutableRef pendingOperations = new MutableRef();
                pendingOperations.value = new ArrayList();
                ArrayList photoUpdates = new ArrayList();
                ArrayList photoRemovals = new ArrayList();
                MutableFlag failed = new MutableFlag();
                AccountInfo account = RawContactQueries.queryAccount(contentResolver);
                for (Object item : contacts) {
                    Contact updated = (Contact) item;
                    // After a failed flush the loop stops without sending a result again.
                    if (failed.value) {
                        return;
                    }
                    String contactId = updated.id;
                    if (contactId == null) {
                        fail(result, "Contact ID is required for update");
                        failed.value = true;
                        return;
                    }
                    List rawContactIds = (List) rawContactIdsByContact.get(contactId);
                    Preconditions.checkNotNull(rawContactIds);
                    Contact existing = (Contact) contactsById.get(contactId);
                    Preconditions.checkNotNull(existing);
                    // A raw contact id is resolved, possibly by insertion, before diffing, so this
                    // can write to the provider even if a later batch fails.
                    long rawContactId = RawContactQueries.insertOrUpdate(contentResolver, existing, contactId, rawContactIds, new Callback(2, account));
                    ArrayList operations = android.support.v4.media.session.a_2.r(contentResolver, existing, updated, properties, rawContactId);
                    // Keeps a single batch at no more than 200 operations
                    if (!((List) pendingOperations.value).isEmpty() && operations.size() + ((List) pendingOperations.value).size() > 200) {
                        flushBatch(pendingOperations, failed, contentResolver, this, result);
                        if (failed.value) {
                            return;
                        }
                    }
                    ((List) pendingOperations.value).addAll(operations);
                    ContactPhoto photo = updated.photo;
                    byte[] photoData = photo != null ? photo.fullSize : null;
                    // The full-size photo wins; the thumbnail is used only when there is no
                    // full-size image.
                    if (photoData == null) {
                        photoData = photo != null ? photo.thumbnail : null;
                    }
                    if (photoData != null) {
                        photoUpdates.add(new IdPair(Long.valueOf(rawContactId), photoData));
                    } else {
                        ContactPhoto existingPhoto = existing.photo;
                        if ((existingPhoto != null ? existingPhoto.thumbnail : null) != null || (existingPhoto != null ? existingPhoto.fullSize : null) != null) {
                            photoRemovals.add(new IdPair(Long.valueOf(Long.parseLong(contactId)), rawContactIds));
                        }
                    }
                }
                // Sends whatever is still pending after the last contact.
                flushBatch(pendingOperations, failed, contentResolver, this, result);
                if (failed.value) {
                    return;
                }
                int size = photoUpdates.size();
                for (int index = 0; index < size; index++) {
                    IdPair idPair = (IdPair) photoUpdates.get(index);
                    long longValue = ((Number) idPair.first).longValue();
                    byte[] photoBytes = (byte[]) idPair.second;
                    Preconditions.checkNotNullParameter(photoBytes, "photoData");
                    Uri rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, longValue);
                    Uri displayPhotoUri = Uri.withAppendedPath(rawContactUri, "display_photo");
                    // The photo is written through the raw contact's display_photo file; a null
                    // descriptor skips the write silently.
                    AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(displayPhotoUri, "rw");
                    if (descriptor != null) {
                        try {
                            FileOutputStream outputStream = descriptor.createOutputStream();
                            try {
                                outputStream.write(photoBytes);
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
                }
                int removalCount = photoRemovals.size();
                for (int index = 0; index < removalCount; index++) {
                    IdPair idPair = (IdPair) photoRemovals.get(index);
                    // Removals run after all photo writes, each with the contact id and its raw
                    // contact ids.
                    android.support.v4.media.session.a_2.z(contentResolver, ((Number) idPair.first).longValue(), (List) idPair.second);
                }
                complete(result, null);
                return;
            }
            default: {
                // Single-contact path: unlike mode 0, a missing id is reported through the result
                // instead of being skipped.
                Object argument = methodCall.getArgument("contact");
                Preconditions.checkNotNull(argument);
                Contact updated = OperationFactory.toContact((Map) argument);
                String contactId = updated.id;
                if (contactId == null) {
                    fail(result, "Contact ID is required for update");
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
                Preconditions.checkNotNull(contentResolver);
                // Raw contacts are needed both to find the stored contact and to choose where the
                // update lands.
                List rawContactIds = RawContactQueries.queryRawContacts(contentResolver, contactId, null);
                if (rawContactIds.isEmpty()) {
                    fail(result, "No raw contacts found for contact: ".concat(contactId));
                    return;
                }
                Contact existing = ContactLookup.findContact(contentResolver, contactId, properties, null, rawContactIds, false);
                if (existing == null) {
                    fail(result, "Contact not found: ".concat(contactId));
                    return;
                }
                long rawContactId = RawContactQueries.insertOrUpdate(contentResolver, existing, contactId, rawContactIds, new Callback(3, contentResolver));
                ArrayList operations = android.support.v4.media.session.a_2.r(contentResolver, existing, updated, properties, rawContactId);
                // Operations are applied in chunks of 200 directly; an exception propagates out of
                // execute instead of being reported through the result.
                if (!operations.isEmpty()) {
                    Iterator it = CollectionUtils.chunked(operations, 200).iterator();
                    while (it.hasNext()) {
                        contentResolver.applyBatch("com.android.contacts", new ArrayList((List) it.next()));
                    }
                }
                ContactPhoto photo = updated.photo;
                byte[] photoData = photo != null ? photo.fullSize : null;
                if (photoData == null) {
                    photoData = photo != null ? photo.thumbnail : null;
                }
                // Same photo rule as the batch path, applied right after the data update.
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
                    ContactPhoto existingPhoto = existing.photo;
                    if ((existingPhoto != null ? existingPhoto.thumbnail : null) != null || (existingPhoto != null ? existingPhoto.fullSize : null) != null) {
                        android.support.v4.media.session.a_2.z(contentResolver, Long.parseLong(contactId), rawContactIds);
                    }
                }
                complete(result, null);
                return;
            }
        }
    }
}
