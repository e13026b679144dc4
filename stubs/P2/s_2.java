// Stand-in for the Kotlin standard library's empty list under its short name.
package P2;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class s_2 extends AbstractList implements RandomAccess {
    public static final s_2 g_2 = new s_2();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
