// Stand-in for a User Messaging Platform sink that can be refreshed.
package app.consent;

public interface Sink {
    void refresh();
}
