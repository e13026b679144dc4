/*
 * Carries a note row's text and optional row id, converting between the caller's map form and an
 * insert of the note mimetype with the text in data1.
 */
package models;

import android.content.ContentProviderOperation;

import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A note row: its text.
 */
public final class NoteEntity {
    public final String text;
    public final DataId metadata;

    public NoteEntity(String text, DataId metadata) {
        this.text = text;
        this.metadata = metadata;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("text", this.text);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    /**
     * A missing "text" gives a null text and a missing "metadata" a null row id, since
     * DataId.fromMap returns null for a null map.
     */
    public static NoteEntity fromMap(Map map) {
        return new NoteEntity((String) map.get("text"), DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        return OperationFactory.newInsert("vnd.android.cursor.item/note", rawContactId, backReference, newRawContact)
                .withValue("data1", this.text)
                .build();
    }

    /**
     * Delegates to toInsertOperation with the same target arguments.
     */
    public static ContentProviderOperation copy(NoteEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
