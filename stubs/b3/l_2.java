// Stand-in for the Kotlin standard library's boolean holder (Ref.BooleanRef) under its short name.
package b3;

public final class l_2 {
    public boolean g;
}
