package models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The metadata of a data row: its _id as a string.
 */
public final class DataId {
    public final String id;

    public DataId(String id) {
        this.id = id;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        // Written under "dataId", the key fromMap reads, so the two round-trip.
        map.put("dataId", this.id);
        return map;
    }

    /** The DataId in map, or null when map is null. */
    public static DataId fromMap(Map map) {
        // A map without "dataId" gives a DataId whose id is null, not a null DataId.
        return map != null ? new DataId((String) map.get("dataId")) : null;
    }

    /** The map of metadata, or null. */
    public static LinkedHashMap toMap(DataId metadata) {
        return metadata != null ? metadata.toMap() : null;
    }
}
