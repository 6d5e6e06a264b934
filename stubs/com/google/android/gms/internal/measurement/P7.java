// Stand-in for the Play services context-propagation storage: the current context of each thread.
package com.google.android.gms.internal.measurement;

public class P7 {
    public final ThreadLocal<Q7> current = new ThreadLocal<>();
}
