// Stand-in for ExoPlayer 2's MediaSource (ExoPlayer 2 is not served): where a player's media is read.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    String getUri();
}
