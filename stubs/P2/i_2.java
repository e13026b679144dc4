// Stand-in for the Kotlin standard library's Array.asList under its short name.
package P2;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class i_2 {
    public static List g0(Object[] items) {
        return ArraysKt.asList(items);
    }
}
