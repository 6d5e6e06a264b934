// Stand-in for a Play services context-propagation holder.
package app.propagation;

public class ContextHolder {
    public Object value;
}
