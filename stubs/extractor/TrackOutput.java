// Stand-in for media3's TrackOutput: the output a seek map is made for.
package extractor;

public interface TrackOutput {
}
