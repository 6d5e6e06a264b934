// Stand-in for media3's SeekMap: what an Ogg seeker gives for seeking in a stream.
package extractor;

public interface SeekMap {
}
