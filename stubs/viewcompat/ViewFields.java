// Stand-in for androidx ViewCompat's reflectively cached View field.
package viewcompat;

import java.lang.reflect.Field;

public final class ViewFields {
    public static Field cachedField;
}
