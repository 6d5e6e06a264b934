// Stand-in for a User Messaging Platform value posted to its handler.
package app.data;

public class Data {
    public int posts;
}
