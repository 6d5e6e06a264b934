// Stand-in for a library consumer that receives a supplier's result.
package app.async;

public interface Holder {
    void accept(Object result);
}
