// Stand-in for a library cache that can be flushed.
package cache;

public interface FlushableCache {
    void flush();
}
