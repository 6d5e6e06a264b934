// Stand-in for media3's OggSeeker: reads towards a pending seek position, gives the seek map, starts a seek.
package seek;

import extractor.ExtractorInput;
import extractor.SeekMap;

public interface Seeker {
    long read(ExtractorInput input);

    SeekMap createSeekMap();

    void startSeek(long timeUs);
}
