// Stand-in for androidx's lifecycle Observer: what a LiveData is observed with.
package androidx.lifecycle;

public interface B_2 {
}
