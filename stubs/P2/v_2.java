// Stand-in for the Kotlin standard library's toMap over pairs under its short name.
package P2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class v_2 {
    public static Map m0(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object item : pairs) {
            O2.c_2 pair = (O2.c_2) item;
            map.put(pair.g_2, pair.h);
        }
        return map;
    }
}
