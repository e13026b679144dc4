/*
 * Builds the selection for visible contacts, optionally narrowed to given contact ids.
 */
package app.contacts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import lambdas.ContactLambda;

public final class ContactQueryBuilder {
    public static Selection buildContactQuery(List list) {
        ArrayList clauses = P2.k_2.l0(new String[]{"in_visible_group = 1"});
        Collection args;
        if (list != null && !list.isEmpty()) {
            clauses.add("_id IN (" + CollectionsKt.joinToString(list, ",", "", "", -1, "...", new ContactLambda(7)) + ")");
            args = list;
        } else {
            args = CollectionsKt.emptyList();
        }
        // A null or empty list gives only the visibility clause and null arguments; a non-empty
        // list adds the id clause and passes the ids as arguments.
        return new Selection(CollectionsKt.joinToString(clauses, " AND ", "", "", -1, "...", null), !args.isEmpty() ? (String[]) args.toArray(new String[0]) : null);
    }
}
