package builder;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

import fields.ContactPhoto;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.Contact;
import model.ContactMetadata;

import models.NameEntity;

/**
 * Collects one contact's values while its rows are read, then builds the Contact.
 */
public final class ContactBuilder {
    public final String id;
    public String displayName;
    public String lookupKey;
    /** The name row; the nickname row is kept apart and joined to it in build. */
    public NameEntity name;
    public String nickname;
    public List phones = new ArrayList();
    public List emails = new ArrayList();
    public List addresses = new ArrayList();
    public List organizations = new ArrayList();
    public List websites = new ArrayList();
    public List socialMedias = new ArrayList();
    public List events = new ArrayList();
    public List relations = new ArrayList();
    public List notes = new ArrayList();
    public byte[] thumbnail;
    public Boolean isFavorite;
    public String ringtone;
    public Boolean sendToVoicemail;
    public List lists = new ArrayList();
    public List identifiers = new ArrayList();
    public List rawContacts = new ArrayList();

    public ContactBuilder(String id) {
        this.id = id;
    }

    /**
     * The Contact with the values read; the photo (with its full size read through resolver) only
     * when asked and a thumbnail was found, the identifiers only when asked.
     */
    public final Contact build(Set properties, ContentResolver resolver) {
        NameEntity fullName = this.name;
        // The nickname is folded into the name. With a nickname but no name row, the name holds
        // only the nickname and every other part is null.
        if (this.nickname != null) {
            NameEntity n = fullName != null ? fullName : new NameEntity(null, null, null, null, null, null, null, null, null, null);
            fullName = new NameEntity(n.first, n.middle, n.last, n.prefix, n.suffix, this.nickname, n.firstPhonetic, n.middlePhonetic,
                    n.lastPhonetic, n.metadata);
        }
        ContactPhoto photo = null;
        // A photo needs both "photo" in properties and a thumbnail. Its full-size bytes may still
        // be null.
        if (properties.contains("photo") && this.thumbnail != null) {
            photo = new ContactPhoto(this.thumbnail, readFullSize(resolver));
        }
        // Only the name and the identifiers are dropped here when not requested. All the other
        // lists are passed on as they were read.
        return new Contact(this.id, this.displayName, properties.contains("name") ? fullName : null, this.phones, this.emails,
                this.addresses, this.organizations, this.websites, this.socialMedias, this.events, this.relations, this.notes, photo,
                this.isFavorite, this.ringtone, this.sendToVoicemail, this.lists,
                properties.contains("identifiers") ? this.identifiers : null, new ContactMetadata(properties));
    }

    /** The contact's display photo, or null when it has none. */
    private byte[] readFullSize(ContentResolver resolver) {
        // id must be a decimal contact id, since Long.parseLong throws NumberFormatException
        // otherwise.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(this.id));
        try (InputStream stream = resolver.openInputStream(Uri.withAppendedPath(contactUri, "display_photo"))) {
            // A missing display photo gives null instead of failing the build. openInputStream
            // reports a missing file as FileNotFoundException, which is an IOException.
            return stream != null ? stream.readAllBytes() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
