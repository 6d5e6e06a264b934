// Stand-in for a Guava-style future runner: the future its result goes into.
package app.runners;

import app.concurrent.Completer;
import app.concurrent.FutureBase;

public class Runner {
    public FutureBase result = new Completer();
}
