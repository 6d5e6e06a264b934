// Stand-in for a Google Mobile Ads load callback.
package app.ads;

public interface Callback {
}
