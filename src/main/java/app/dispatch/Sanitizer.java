/*
 * Maps the short internal event names to their full names, used when matching events against
 * per-app rules. PREFIX holds the short names and SUFFIX the full name at the same index.
 */
package app.dispatch;

public final class Sanitizer {
    public static final String[] PREFIX = {"_e", "_cmp"};
    public static final String[] SUFFIX = {"user_engagement", "firebase_campaign"};

    private Sanitizer() {
    }

    /** Returns the entry of to at the index of name in from, or null when name is not in from. */
    public static String sanitize(String name, String[] from, String[] to) {
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
