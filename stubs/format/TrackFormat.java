// Stand-in for media3's Format: the MIME type and initialization data of a track.
package format;

import java.util.List;

public class TrackFormat {
    public final String mimeType;
    public final List initializationData;

    public TrackFormat(String mimeType, List initializationData) {
        this.mimeType = mimeType;
        this.initializationData = initializationData;
    }
}
