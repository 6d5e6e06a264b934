// Stand-in for androidx's ViewModelProvider.Factory: b(Class) creates a view model, c(Class, extras) with creation
// extras.
package androidx.lifecycle;

import extras.ExtraValues;

public interface T {
    Q_2 b(Class cls);

    Q_2 c(Class cls, ExtraValues extras);
}
