// Stand-in for the Kotlin standard library's empty set under its short name.
package P2;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class u_2 {
    public static final Set g_2 = SetsKt.emptySet();
}
