// Stand-in for a Google Mobile Ads loader whose request failed.
package adclient;

public class FailedAdLoader {
    public FailedAdRequest loader;
}
