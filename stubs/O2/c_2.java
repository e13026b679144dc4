// Stand-in for the Kotlin standard library's pair under its short name (first g_2, second h).
package O2;

public final class c_2 {
    public final Object g_2;
    public final Object h;

    public c_2(Object first, Object second) {
        this.g_2 = first;
        this.h = second;
    }
}
