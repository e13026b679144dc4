/*
 * Holds a contact photo's two image byte arrays and turns them into a map for the caller.
 */
package fields;

import java.util.LinkedHashMap;

/**
 * A contact's photo: the thumbnail and full-size image bytes.
 */
public final class ContactPhoto {
    public final byte[] thumbnail;
    public final byte[] fullSize;

    public ContactPhoto(byte[] thumbnail, byte[] fullSize) {
        this.thumbnail = thumbnail;
        this.fullSize = fullSize;
    }

    /**
     * The arrays are stored by reference, so later changes to them show in the returned map.
     */
    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("thumbnail", this.thumbnail);
        map.put("fullSize", this.fullSize);
        return map;
    }
}
