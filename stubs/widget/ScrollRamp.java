// Stand-in for androidx AutoScrollHelper's ClampedScroller: the ramp-up/ramp-down value of an auto-scroll.
package widget;

public class ScrollRamp {
    public long startTime;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocity;

    /** 0 to 0.5 while ramping up from startTime, then from 1 - stopValue up to 1 while ramping down after stopTime. */
    public float getValueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime >= 0 && time >= stopTime) {
            float down = Math.min(1f, (time - stopTime) / (float) rampDownDuration);
            return 1f - stopValue * (1f - down);
        }
        return 0.5f * Math.min(1f, (time - startTime) / (float) rampUpDuration);
    }
}
