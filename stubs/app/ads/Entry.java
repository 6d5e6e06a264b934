// Stand-in for a Google Mobile Ads signal cache entry and its expiry time.
package app.ads;

public class Entry {
    public long expiresAt;

    public Entry(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
