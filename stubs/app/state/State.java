// Stand-in for a User Messaging Platform state: its count.
package app.state;

public class State {
    public int count;
}
