// Stand-in for ExoPlayer 2's C (ExoPlayer 2 is not served): the constants the app names.
package com.google.android.exoplayer2;

public final class C {
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int USAGE_MEDIA = 1;
    public static final int WAKE_MODE_NETWORK = 2;

    private C() {
    }
}
