// Stand-in for ExoPlayer 2's ProgressiveMediaSource (ExoPlayer 2 is not served): a media item read
// whole through a data source; nothing is read here.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public final class ProgressiveMediaSource implements MediaSource {
    private final MediaItem mediaItem;

    private ProgressiveMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public String getUri() {
        return mediaItem.uri;
    }

    public static final class Factory {
        public Factory(DefaultDataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource(mediaItem);
        }
    }
}
