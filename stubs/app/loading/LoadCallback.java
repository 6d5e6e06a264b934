// Stand-in for a Google Mobile Ads load callback.
package app.loading;

public interface LoadCallback {
}
