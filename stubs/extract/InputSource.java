// Stand-in for media3's ExtractorInput: the input an Ogg seeker reads from.
package extract;

public interface InputSource {
}
