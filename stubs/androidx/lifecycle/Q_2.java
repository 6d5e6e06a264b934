// Stand-in for androidx's ViewModel: b() is onCleared, called when the view model is cleared.
package androidx.lifecycle;

public class Q_2 {
    public void b() {
    }
}
