// Stand-in for the Kotlin standard library's zip under its short name, pairing into O2.c_2.
package P2;

import java.util.ArrayList;
import java.util.Iterator;

public final class j_2 {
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
