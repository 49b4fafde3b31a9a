// Stand-in for ExoPlayer 2's Player (ExoPlayer 2 is not served): the members the app calls.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ALL = 2;

    void prepare();

    void play();

    void pause();

    void stop();

    int getRepeatMode();

    void setRepeatMode(int repeatMode);

    float getVolume();

    void setVolume(float volume);
}
