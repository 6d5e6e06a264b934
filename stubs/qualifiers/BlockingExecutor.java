// Stand-in for Firebase's @Blocking executor qualifier annotation.
package qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BlockingExecutor {
}
