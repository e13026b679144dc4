// Stand-in for the Kotlin standard library's collectionSizeOrDefault under its short name.
package P2;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    public static int m0(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
