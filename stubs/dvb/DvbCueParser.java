// Stand-in for media3's DVB subtitle parser, made with the track's initialization data.
package dvb;

import subtitle.CueParser;

import java.util.List;

public final class DvbCueParser implements CueParser {
    public DvbCueParser(List initializationData) {
    }
}
