// Stand-in for media3's SubtitleParser: the parser a SubtitleParser.Factory creates for one format.
package subtitle;

public interface CueParser {
}
