/*
 * Gathers the parts of one contact and flattens them into a nested map. Single-valued parts (name,
 * photo, metadata) become their own map or null, each list of data rows becomes a list of row maps
 * in the same order, and the plain fields, group lists and identifiers go in as they are. The
 * short constructor fills the data lists with new empty lists, so toMap can walk them without null
 * checks.
 */
package model;

import fields.ContactPhoto;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

/**
 * A contact with its name, data rows, photo, contact-row settings, groups and identifiers.
 */
public final class Contact {
    public final String id;
    public final String displayName;
    public final NameEntity name;
    public final List phones;
    public final List emails;
    public final List addresses;
    public final List organizations;
    public final List websites;
    public final List socialMedias;
    public final List events;
    public final List relations;
    public final List notes;
    public final ContactPhoto photo;
    public final Boolean isFavorite;
    public final String ringtone;
    public final Boolean sendToVoicemail;
    public final List lists;
    public final List identifiers;
    /**
     * Left null by the short constructor; toMap then writes a null "metadata" entry.
     */
    public final ContactMetadata metadata;

    public Contact(String id, String displayName, NameEntity name, List phones, List emails, List addresses,
            List organizations, List websites, List socialMedias, List events, List relations, List notes,
            ContactPhoto photo, Boolean isFavorite, String ringtone, Boolean sendToVoicemail, List lists,
            List identifiers, ContactMetadata metadata) {
        this.id = id;
        this.displayName = displayName;
        this.name = name;
        this.phones = phones;
        this.emails = emails;
        this.addresses = addresses;
        this.organizations = organizations;
        this.websites = websites;
        this.socialMedias = socialMedias;
        this.events = events;
        this.relations = relations;
        this.notes = notes;
        this.photo = photo;
        this.isFavorite = isFavorite;
        this.ringtone = ringtone;
        this.sendToVoicemail = sendToVoicemail;
        this.lists = lists;
        this.identifiers = identifiers;
        this.metadata = metadata;
    }

    /** A contact with only id, display name and phones; the other lists are empty, the rest null. */
    public Contact(String id, String displayName, List phones, int defaults) {
        // Each list is a fresh ArrayList rather than a shared one, so adding to one contact's list
        // cannot touch another's; name, photo, the flags, ringtone, identifiers and metadata stay
        // null.
        this(id, displayName, null, phones, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(),
                new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), null, null, null, null,
                new ArrayList(), null, null);
    }

    /**
     * Every entity list must be non-null and hold only its own entity type: maps iterates it
     * without a null check and each lambda casts, so a null list throws NullPointerException and a
     * wrong element throws ClassCastException.
     */
    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("id", this.id);
        map.put("displayName", this.displayName);
        map.put("name", this.name != null ? this.name.toMap() : null);
        map.put("phones", maps(this.phones, e -> ((PhoneEntity) e).toMap()));
        map.put("emails", maps(this.emails, e -> ((EmailEntity) e).toMap()));
        map.put("addresses", maps(this.addresses, e -> ((AddressEntity) e).toMap()));
        map.put("organizations", maps(this.organizations, e -> ((OrganizationEntity) e).toMap()));
        map.put("websites", maps(this.websites, e -> ((WebsiteEntity) e).toMap()));
        map.put("socialMedias", maps(this.socialMedias, e -> ((SocialMediaEntity) e).toMap()));
        map.put("events", maps(this.events, e -> ((EventEntity) e).toMap()));
        map.put("relations", maps(this.relations, e -> ((RelationEntity) e).toMap()));
        map.put("notes", maps(this.notes, e -> ((NoteEntity) e).toMap()));
        map.put("photo", this.photo != null ? this.photo.toMap() : null);
        map.put("isFavorite", this.isFavorite);
        map.put("ringtone", this.ringtone);
        map.put("sendToVoicemail", this.sendToVoicemail);
        // lists and identifiers are stored as given, without conversion, unlike the entity lists
        // above.
        map.put("lists", this.lists);
        map.put("identifiers", this.identifiers);
        map.put("metadata", this.metadata != null ? this.metadata.toMap() : null);
        return map;
    }

    /** The maps of the entities in list. */
    private static ArrayList maps(List list, Function<Object, Object> toMap) {
        ArrayList result = new ArrayList(list.size());
        for (Object item : list) {
            result.add(toMap.apply(item));
        }
        return result;
    }
}
