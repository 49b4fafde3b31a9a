// Stand-in for ExoPlayer 2's DefaultDataSource (ExoPlayer 2 is not served): nothing is read.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource {
    private DefaultDataSource() {
    }

    public static final class Factory {
        public Factory(Context context) {
        }
    }
}
