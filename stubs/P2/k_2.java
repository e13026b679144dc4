// Stand-in for the Kotlin standard library's arrayListOf under its short name.
package P2;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    public static ArrayList l0(Object[] items) {
        return CollectionsKt.arrayListOf(items);
    }
}
