// Stand-in for androidx ListViewAutoScrollHelper: auto-scrolls one ListView while its flags say so.
package widget;

import android.view.View;
import android.widget.ListView;

public class ListAutoScroller {
    public final View target;
    public final ListView listView;
    public final ScrollRamp scroller = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.target = listView;
        this.listView = listView;
    }

    /** True while the list can still scroll in the direction of the target velocity. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
