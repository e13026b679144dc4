/*
 * Records which properties a contact was fetched with and exposes them as a list in a map.
 */
package model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A contact's metadata: the properties it was fetched with.
 */
public final class ContactMetadata {
    public final Set fetchedProperties;

    public ContactMetadata(Set fetchedProperties) {
        this.fetchedProperties = fetchedProperties;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        // Copies the set into a new list in its iteration order; a null set throws here.
        map.put("properties", new ArrayList(this.fetchedProperties));
        return map;
    }
}
