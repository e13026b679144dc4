package app.contacts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import lambdas.ContactLambda;

public final class ContactQueryBuilder {
    /**
     * Builds a selection limited to visible contacts. A null or empty list gives no id filter and
     * null arguments.
     */
    public static Selection buildContactQuery(List list) {
        ArrayList clauses = P2.k_2.l0(new String[]{"in_visible_group = 1"});
        Collection args;
        if (list != null && !list.isEmpty()) {
            // The ids are also passed as selection arguments, so the joined list must produce one
            // placeholder per id.
            clauses.add("_id IN (" + P2.j_2.s0(list, ",", null, null, new ContactLambda(7), 30) + ")");
            args = list;
        } else {
            args = P2.s_2.g_2;
        }
        return new Selection(P2.j_2.s0(clauses, " AND ", null, null, null, 62), !args.isEmpty() ? (String[]) args.toArray(new String[0]) : null);
    }
}
