/*
 * Finishes contact builders one batch of contact ids at a time and collects the built contacts.
 * Each call runs the same sequence against the shared builders map: optional detail data through
 * ContactsRepository.loadData, per-contact lists from Utils.loadListsByContact, identifiers when
 * requested, then build. The kind chosen by the constructor sets the scope and the output. Kind 0
 * scopes the data load by an account and appends contacts to a list. Kind 1 passes the batch's raw
 * contact ids and fills a map keyed by contact id. Builders and the accumulator are shared across
 * calls, so every batch adds to the same state.
 */
package app.contacts;

import android.content.ContentResolver;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import account.AccountInfo;
import builder.ContactBuilder;
import common.Utils;
import model.Contact;
import query.ContactsRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class ContactBatchLoader implements Function1 {
    /**
     * Set only by the constructors: 0 for the account form, 1 for the raw-id form; invoke treats
     * every value other than 0 as the raw-id form.
     */
    public final int kind;
    public final Set requestedData;
    public final boolean skipDetails;
    public final ContentResolver contentResolver;
    public final Set fields;
    public final List accumulator;
    public final LinkedHashMap builders;
    /**
     * Holds the AccountInfo when kind is 0 and the map from contact id to its raw contact ids when
     * kind is 1; invoke casts it according to kind.
     */
    public final Object source;
    /**
     * Output container: an ArrayList of Contact for kind 0, a LinkedHashMap from contact id to
     * Contact for kind 1.
     */
    public final Object results;

    public ContactBatchLoader(Set requestedData, boolean skipDetails, ContentResolver contentResolver, Set fields, List accumulator, LinkedHashMap builders, Map rawIdsByContact, LinkedHashMap results) {
        this.kind = 1;
        this.requestedData = requestedData;
        this.skipDetails = skipDetails;
        this.contentResolver = contentResolver;
        this.fields = fields;
        this.accumulator = accumulator;
        this.builders = builders;
        this.source = rawIdsByContact;
        this.results = results;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        List emptyList = CollectionsKt.emptyList();
        Object results = this.results;
        Object source = this.source;
        boolean skipDetails = this.skipDetails;
        switch (this.kind) {
            case 0: {
                AccountInfo accountInfo = (AccountInfo) source;
                ArrayList contacts = (ArrayList) results;
                List<String> batchIds = (List) obj;
                ExecutorService executorService = ContactsRepository.executor;
                Intrinsics.checkNotNullParameter(batchIds, "batchIds");
                // Detail rows are loaded only when some data was requested and details are not
                // skipped; this runs before lists and build so the built contact includes it.
                if (!this.requestedData.isEmpty() && !skipDetails) {
                    ContactsRepository.loadData(this.contentResolver, null, batchIds, null, accountInfo, this.fields, this.accumulator, this.requestedData, this.builders);
                }
                Map listsByContact = Utils.loadListsByContact(this.contentResolver, batchIds);
                for (String str : batchIds) {
                    ContactBuilder contactBuilder = (ContactBuilder) this.builders.get(str);
                    if (contactBuilder != null) {
                        List list = (List) listsByContact.get(str);
                        // A contact with no lists gets the empty list rather than null, so each
                        // builder found in the batch ends up with a non-null lists value.
                        if (list == null) {
                            list = emptyList;
                        }
                        contactBuilder.lists = list;
                    }
                }
                if (this.fields.contains("identifiers")) {
                    ContactsRepository.loadIdentifiers(this.contentResolver, batchIds, this.builders);
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = batchIds.iterator();
                while (it.hasNext()) {
                    ContactBuilder contactBuilder2 = (ContactBuilder) this.builders.get((String) it.next());
                    // Ids without a builder, and builders whose build returns null, are dropped,
                    // so the added contacts can be fewer than the batch ids but keep batch order.
                    Contact contact = contactBuilder2 != null ? contactBuilder2.build(this.fields, this.contentResolver) : null;
                    if (contact != null) {
                        arrayList.add(contact);
                    }
                }
                contacts.addAll(arrayList);
                return unit;
            }
            default: {
                Map contactsById = (LinkedHashMap) results;
                List<String> batchIds2 = (List) obj;
                ExecutorService executorService2 = ContactsRepository.executor;
                Intrinsics.checkNotNullParameter(batchIds2, "batchIds");
                // Flattens the raw contact ids of every batch id in batch order; for batch ["5",
                // "9"] and source {"5": [11, 12]} this yields [11, 12], as "9" has no entry and
                // adds nothing.
                ArrayList rawContactIds = new ArrayList();
                Iterator it2 = batchIds2.iterator();
                while (it2.hasNext()) {
                    List list2 = (List) ((Map) source).get((String) it2.next());
                    if (list2 == null) {
                        list2 = emptyList;
                    }
                    rawContactIds.addAll(list2);
                }
                if (!this.requestedData.isEmpty() && !skipDetails) {
                    // Unlike kind 0, the load is scoped by the raw contact ids and no account is
                    // passed.
                    ContactsRepository.loadData(this.contentResolver, null, batchIds2, rawContactIds, null, this.fields, this.accumulator, this.requestedData, this.builders);
                }
                Map listsByContact2 = Utils.loadListsByContact(this.contentResolver, batchIds2);
                for (String str2 : batchIds2) {
                    ContactBuilder contactBuilder3 = (ContactBuilder) this.builders.get(str2);
                    if (contactBuilder3 != null) {
                        List list3 = (List) listsByContact2.get(str2);
                        if (list3 == null) {
                            list3 = emptyList;
                        }
                        contactBuilder3.lists = list3;
                    }
                }
                if (this.fields.contains("identifiers")) {
                    ContactsRepository.loadIdentifiers(this.contentResolver, batchIds2, this.builders);
                }
                for (String str3 : batchIds2) {
                    ContactBuilder contactBuilder4 = (ContactBuilder) this.builders.get(str3);
                    if (contactBuilder4 != null) {
                        // The result of build is stored even when null, so every batch id that has
                        // a builder gets a key in the map.
                        contactsById.put(str3, contactBuilder4.build(this.fields, this.contentResolver));
                    }
                }
                return unit;
            }
        }
    }

    public ContactBatchLoader(Set requestedData, boolean skipDetails, ContentResolver contentResolver, AccountInfo accountInfo, Set fields, List accumulator, LinkedHashMap builders, ArrayList results) {
        this.kind = 0;
        this.requestedData = requestedData;
        this.skipDetails = skipDetails;
        this.contentResolver = contentResolver;
        this.source = accountInfo;
        this.fields = fields;
        this.accumulator = accumulator;
        this.builders = builders;
        this.results = results;
    }
}
