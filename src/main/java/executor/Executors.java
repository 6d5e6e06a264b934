/*
 * The executors a measurement component runs its work on (AppComponents.getExecutors).
 */
package executor;

public interface Executors {
}
