/*
 * A user attribute sent to the measurement service: its name and value. A null value asks for
 * the attribute to be removed.
 */
package app.dispatch;

public final class Delivery {
    public final String name;
    private final Object value;

    public Delivery(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }
}
