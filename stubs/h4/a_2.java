// Stand-in for the Firebase analytics connector's constants: c is the collection of origins the connector refuses.
package h4;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 {
    public static final Collection<String> c = new CopyOnWriteArraySet<>();
}
