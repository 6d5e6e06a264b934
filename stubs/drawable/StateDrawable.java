// Stand-in for androidx DrawableContainerCompat: a drawable whose state is stepped by its animation runnable.
package drawable;

import android.graphics.drawable.Drawable;

public abstract class StateDrawable extends Drawable {
    public int stateUpdates;

    public void updateState(boolean schedule) {
        stateUpdates++;
    }
}
