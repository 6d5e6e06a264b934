// Stand-in for media3's OggSeeker: reads towards a pending seek position, gives the seek map, starts a seek.
package media;

import extract.InputSource;
import extract.SeekTable;

public interface StreamSeeker {
    long read(InputSource input);

    SeekTable createSeekTable();

    void startSeek(long timeUs);
}
