/*
 * Holds a contact group's fields and turns them into a map, nesting the account's own map.
 */
package groups;

import account.AccountInfo;

import java.util.LinkedHashMap;

/**
 * A contact group: id, title, account and, when counted, its number of contacts.
 */
public final class GroupInfo {
    public final String id;
    public final String title;
    public final AccountInfo account;
    public final Integer contactCount;

    public GroupInfo(String id, String title, AccountInfo account, Integer contactCount) {
        this.id = id;
        this.title = title;
        this.account = account;
        this.contactCount = contactCount;
    }

    /**
     * The title goes under "name"; a null account gives a null "account" entry, while a null
     * contactCount leaves the key out, so "contactCount" appears only when a count was given.
     */
    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("id", this.id);
        map.put("name", this.title);
        map.put("account", this.account != null ? this.account.toMap() : null);
        if (this.contactCount != null) {
            map.put("contactCount", this.contactCount);
        }
        return map;
    }
}
