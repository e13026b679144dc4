/*
 * Converts between plain maps and the contact model, and builds the ContentProviderOperations that
 * insert or delete rows in the Data table. fromMap rebuilds a Contact field by field. It reads
 * each list of entity maps through the shared entities helper and each entity's own fromMap. The
 * entity classes start their inserts with newInsert, add their own columns and then build.
 * newDelete targets one existing Data row by the _id kept in an entity's metadata.
 */
package operations;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import fields.ContactPhoto;
import kotlin.text.StringsKt;
import model.Contact;
import model.ContactMetadata;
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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds contacts from maps and the insert and delete operations on Data rows.
 */
public final class OperationFactory {
    private OperationFactory() {
    }

    /** The contact in map (the inverse of Contact.toMap); absent lists give empty lists. */
    public static Contact fromMap(Map map) {
        // Each nested section may be absent: name, photo and metadata then become null in the
        // Contact, while every entity list becomes empty.
        Map name = (Map) map.get("name");
        Map photo = (Map) map.get("photo");
        Map metadata = (Map) map.get("metadata");
        List lists = (List) map.get("lists");
        // properties is read only when metadata exists; metadata without properties gives the
        // Contact an empty set, and duplicates in the list collapse in the LinkedHashSet.
        List properties = metadata != null ? (List) metadata.get("properties") : null;
        return new Contact((String) map.get("id"), (String) map.get("displayName"),
                name != null ? NameEntity.fromMap(name) : null,
                entities(map, "phones", PhoneEntity::fromMap),
                entities(map, "emails", EmailEntity::fromMap),
                entities(map, "addresses", AddressEntity::fromMap),
                entities(map, "organizations", OrganizationEntity::fromMap),
                entities(map, "websites", WebsiteEntity::fromMap),
                entities(map, "socialMedias", SocialMediaEntity::fromMap),
                entities(map, "events", EventEntity::fromMap),
                entities(map, "relations", RelationEntity::fromMap),
                entities(map, "notes", NoteEntity::fromMap),
                photo != null ? new ContactPhoto((byte[]) photo.get("thumbnail"), (byte[]) photo.get("fullSize")) : null,
                (Boolean) map.get("isFavorite"), (String) map.get("ringtone"), (Boolean) map.get("sendToVoicemail"),
                lists != null ? new ArrayList(lists) : new ArrayList(), (List) map.get("identifiers"),
                metadata != null ? new ContactMetadata(properties != null ? new LinkedHashSet(properties) : new LinkedHashSet()) : null);
    }

    /** The entities read from the list of maps under key; empty when absent. */
    private static ArrayList entities(Map map, String key, Function<Map, Object> fromMap) {
        ArrayList result = new ArrayList();
        List maps = (List) map.get(key);
        if (maps != null) {
            for (Object item : maps) {
                // Every element must be a Map, or the cast fails; elements are converted in list
                // order by the entity's own fromMap.
                result.add(fromMap.apply((Map) item));
            }
        }
        return result;
    }

    /**
     * An insert of a Data row of mimetype for a raw contact: raw_contact_id is a back reference
     * when newRawContact, else rawContactId.
     */
    public static ContentProviderOperation.Builder newInsert(String mimetype, Long rawContactId, int backReference, boolean newRawContact) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // The back reference index names an earlier operation in the same applyBatch list, and
        // that operation's resulting id fills raw_contact_id.
        if (newRawContact) {
            builder.withValueBackReference("raw_contact_id", backReference);
        } else {
            builder.withValue("raw_contact_id", rawContactId);
        }
        // Every insert carries mimetype, because it decides which Data kind the row belongs to;
        // callers add the kind's own columns after this.
        return builder.withValue("mimetype", mimetype);
    }

    /** A delete of the Data row whose _id is in metadata; kind names the entity in the error. */
    public static ContentProviderOperation.Builder newDelete(String kind, DataId metadata) {
        String dataId = metadata != null ? metadata.id : null;
        // The id must parse as a long. Metadata "42" deletes the row with _id 42, while a null
        // metadata, a null id or text such as "abc" throws before any operation is built.
        Long id = dataId != null ? StringsKt.toLongOrNull(dataId) : null;
        if (id == null) {
            throw new IllegalStateException("Cannot delete " + kind + " without dataId in metadata");
        }
        // The selection matches a single Data row, and the id is passed back as a string argument.
        return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("_id = ?", new String[]{String.valueOf(id.longValue())});
    }

    public static ContentProviderOperation build(ContentProviderOperation.Builder builder) {
        return builder.build();
    }
}
