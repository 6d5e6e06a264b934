// Stand-in for Room's InvalidationTracker.ObserverWrapper: one registered observer.
package roomdb;

public class ObserverWrapper {
}
