// Stand-in for the Play services Clock; its callers only null-check it and read the time from System and SystemClock.
package time;

public class Clock {
}
