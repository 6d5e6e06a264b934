// Stand-in for a Google Mobile Ads background task.
package adtask;

public interface AdTask {
    void perform();
}
