/*
 * Joins two or three strings with Java's + operator, so a null argument is joined as the text
 * "null".
 */
package strings;

/**
 * String concatenation helpers.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
