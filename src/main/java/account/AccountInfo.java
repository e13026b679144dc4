/*
 * Holds an account's type and name, either possibly null, and returns them as an insertion-ordered
 * map with "type" first, then "name".
 */
package account;

import java.util.LinkedHashMap;

/**
 * A contacts account: its type and name.
 */
public final class AccountInfo {
    public final String type;
    public final String name;

    public AccountInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("type", this.type);
        map.put("name", this.name);
        return map;
    }
}
