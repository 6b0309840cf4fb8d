// Stand-in for the app's hidden-string decoder: it decodes nothing and returns its argument unchanged.
package app.util;

public final class EncodedStringHelper {
    public static String decode(String encoded) {
        return encoded;
    }
}
