// Stand-in for the Play services job runner that holds the Service it runs for.
package app.jobs;

public class JobService {
    /** The Service the job runs for. */
    public Object service;

    public JobService(Object service) {
        this.service = service;
    }

    /** Starts loading the ad signals of a request for the callback; the ad SDK's loading is not rebuilt here. */
    public static void loadCookies(Object context, app.adrequest.Adapter request, app.ads.Callback callback) {
    }
}
