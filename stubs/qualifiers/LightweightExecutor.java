// Stand-in for Firebase's @Lightweight executor qualifier annotation.
package qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LightweightExecutor {
}
