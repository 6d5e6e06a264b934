package events;

import subtitle.CueParser;

/**
 * Two library roles of the loader under one kind switch. Kind 11 is a plain pair whose first and second the caller
 * fills (AppFactory.findLibrary: the open APK and the library's entry in it). Kind 20 is the parser AppFactory's
 * subtitle factory gives for text/vtt (WebVTT).
 */
public final class RawEventsStore implements CueParser {
    public final int kind;
    public Object first;
    public Object second;

    public RawEventsStore(int kind) {
        this.kind = kind;
    }

    // The boolean only tells this constructor apart from the one above.
    public RawEventsStore(int kind, boolean unused) {
        this.kind = kind;
    }
}
