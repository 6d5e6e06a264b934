// Stand-in for media3's SeekMap.Unseekable: a stream of the given duration that cannot be sought in.
package extract;

public final class NoSeekTable implements SeekTable {
    public NoSeekTable(long durationUs) {
    }
}
