// Stand-in for androidx's LoaderManager observer of a loader's results: delivered records whether data reached it.
package observe;

import androidx.lifecycle.B_2;

public class ResultObserver implements B_2 {
    public boolean delivered;
}
