// Stand-in for androidx's LifecycleOwner: the owner a LiveData observer is added for.
package androidx.lifecycle;

public interface s_2 {
}
