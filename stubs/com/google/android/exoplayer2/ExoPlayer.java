// Stand-in for ExoPlayer 2's ExoPlayer (ExoPlayer 2 is not served). A player here is a device
// that decodes nothing: it keeps its state (media, volume, repeat mode, playing, paused or
// stopped) and logs each change under the tag ExoPlayer, so that a run shows what would be heard.
package com.google.android.exoplayer2;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void setMediaSource(MediaSource mediaSource);

    void setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy);

    void setWakeMode(int wakeMode);

    final class Builder {
        private static int built;

        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new Device(++built);
        }
    }

    final class Device implements ExoPlayer {
        private final int number;
        private MediaSource mediaSource;
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private int repeatMode = REPEAT_MODE_OFF;
        private float volume = 1f;

        Device(int number) {
            this.number = number;
        }

        private boolean isPlaying() {
            return state == STATE_READY && playWhenReady;
        }

        private void log(String what) {
            Log.d("ExoPlayer", "player " + number + " " + what);
        }

        private void logPlaying() {
            log("plays " + mediaSource.getUri() + " at volume " + volume
                    + (repeatMode == REPEAT_MODE_OFF ? "" : ", looping"));
        }

        @Override
        public void setMediaSource(MediaSource mediaSource) {
            this.mediaSource = mediaSource;
            state = STATE_IDLE;
        }

        @Override
        public void prepare() {
            // Goes straight to STATE_READY here; ExoPlayer passes through STATE_BUFFERING and
            // reaches STATE_READY later, once media has loaded.
            if (mediaSource != null && state != STATE_READY) {
                state = STATE_READY;
                if (playWhenReady) {
                    logPlaying();
                }
            }
        }

        @Override
        public void play() {
            if (!playWhenReady) {
                playWhenReady = true;
                if (state == STATE_READY) {
                    logPlaying();
                }
            }
        }

        @Override
        public void pause() {
            if (isPlaying()) {
                log("paused");
            }
            playWhenReady = false;
        }

        @Override
        public void stop() {
            if (state == STATE_READY) {
                state = STATE_IDLE;
                log("stopped");
            }
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setVolume(float volume) {
            if (volume != this.volume) {
                this.volume = volume;
                if (isPlaying()) {
                    log("volume " + volume);
                }
            }
        }

        /**
         * Empty here; ExoPlayer, when this is true, pauses playback as audio becomes noisy, as
         * when headphones are unplugged.
         */
        @Override
        public void setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
        }

        /**
         * Ignored here; ExoPlayer holds a wake lock, plus a Wi-Fi lock for network mode, while
         * playing.
         */
        @Override
        public void setWakeMode(int wakeMode) {
        }
    }
}
