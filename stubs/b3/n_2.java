// Stand-in for the Kotlin standard library's object reference holder (Ref.ObjectRef) under its short name.
package b3;

public final class n_2 {
    public Object g;
}
