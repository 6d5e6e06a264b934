// Stand-in for the ads-bundled media3 SeekMap: what an Ogg seeker gives for seeking in a stream.
package com.google.android.gms.internal.ads;

public interface K_2 {
}
