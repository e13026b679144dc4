// Stand-in for the Kotlin standard library's collection functions under their short names; each
// hands on to kotlin.collections.CollectionsKt.
package P2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class j_2 {
    public static List o0(Iterable items, int size) {
        return CollectionsKt.chunked(items, size);
    }

    /** joinToString; a null prefix or postfix is empty. The defaults mask is not needed here. */
    public static String s0(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int defaults) {
        return CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static ArrayList p0(Iterable items) {
        return (ArrayList) CollectionsKt.filterNotNullTo(items, new ArrayList());
    }

    public static Set x0(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static List v0(Iterable items) {
        return CollectionsKt.toList(items);
    }

    /** Pairs items of both by position into O2.c_2, as long as the shorter one. */
    public static ArrayList y0(Iterable first, Iterable second) {
        ArrayList pairs = new ArrayList();
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        while (a.hasNext() && b.hasNext()) {
            pairs.add(new O2.c_2(a.next(), b.next()));
        }
        return pairs;
    }
}
