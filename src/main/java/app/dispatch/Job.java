/*
 * A conditional user property: the user attribute it holds is set while the property is active;
 * a holder without a value asks for the property to be removed.
 */
package app.dispatch;

public final class Job {
    public final Delivery holder;

    public Job(Delivery holder) {
        this.holder = holder;
    }
}
