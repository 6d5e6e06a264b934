// Stand-in for Tink's Conscrypt check: whether the Conscrypt provider classes can be loaded, and the logger.
package crypto;

import java.util.logging.Logger;

public final class ConscryptUtils {
    public static final Logger LOGGER = Logger.getLogger(ConscryptUtils.class.getName());

    public static boolean isAvailable() {
        try {
            Class.forName("org.conscrypt.Conscrypt");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
