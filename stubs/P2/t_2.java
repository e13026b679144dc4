// Stand-in for the Kotlin standard library's empty map under its short name.
package P2;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class t_2 {
    public static final Map g_2 = MapsKt.emptyMap();
}
