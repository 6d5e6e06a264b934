/*
 * Uses EngagementTimer through two seeker-style interfaces, one with read, startSeek and
 * createSeekMap and one with the short names i, e and b, and checks the same results from both.
 * The first test covers the pending position and seeks against a table of seek points. The second
 * test covers building seek maps and rejecting an unknown start.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.D_2;
import com.google.android.gms.internal.ads.Nb;
import extractor.DefaultSeekMap;
import extractor.TrackOutput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 9: EngagementTimer as a seeker (media3's and the ads copy's). */
@RunWith(RobolectricTestRunner.class)
public class SeekerTest {
    @Test
    public void pendingPositionIsReadOnceAndASeekStoresTheFloorSeekPoint() {
        EngagementTimer timer = new EngagementTimer(100, 10);
        // The pending position for (100, 10) is returned once as -112, and the next read gives -1.
        assertEquals(-112, timer.read(null));
        assertEquals(-1, timer.read(null));
        timer.tracker = new ActivityTracker(new MeasurementContext(RuntimeEnvironment.getApplication())).inactivityHandler;
        ((InactivityHandler) timer.tracker).pendingCheck = new long[]{0, 100, 200};
        // With seek points 0, 100 and 200, seeking to 150 reads -102 and seeking to 200 reads
        // -202: the floor point plus 2, negated.
        for (long[] seek : new long[][]{{150, -102}, {200, -202}}) {
            timer.startSeek(seek[0]);
            assertEquals(seek[1], timer.read(null));
        }
        EngagementTimer ads = new EngagementTimer(100);
        // The one-argument form starts at -(100 + 65536 + 2), and a seek to 150 again reads -102.
        assertEquals(-(100 + 65536 + 2), ads.i(null));
        ads.tracker = new Nb(0, null, null);
        ((Nb) ads.tracker).C = new long[]{0, 100, 200};
        ads.e(150);
        assertEquals(-102, ads.i(null));
    }

    @Test
    public void seekMapNeedsAKnownStart() {
        EngagementTimer timer = new EngagementTimer(40, 0);
        timer.callback = new TrackOutput() { };
        DefaultSeekMap map = (DefaultSeekMap) timer.createSeekMap();
        D_2 ads = (D_2) timer.b();
        // Both maps take the first frame offset from the constructor's 40 and the timer's callback
        // as their output.
        assertEquals("40 40", map.firstFrameOffset + " " + ads.firstFrameOffset);
        assertTrue(map.output == timer.callback && ads.output == timer.callback);
        // With startTime -1, both builders throw IllegalStateException.
        timer.startTime = -1;
        assertThrows(IllegalStateException.class, timer::createSeekMap);
        assertThrows(IllegalStateException.class, timer::b);
    }
}
