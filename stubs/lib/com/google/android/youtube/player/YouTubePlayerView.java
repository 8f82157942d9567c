// Stand-in for the YouTube Android Player API's player view. It plays nothing: it shows the
// video id and reports playing, then stopped after a fixed stand-in duration.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private static final long DURATION_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a(String key, YouTubePlayer.OnInitializedListener listener) {
        post(() -> {
            // Only a null or empty key fails here; the library can also report reasons such as
            // SERVICE_MISSING.
            if (key == null || key.isEmpty()) {
                listener.a(this, YouTubeInitializationResult.INVALID_API_KEY);
            } else {
                listener.a(this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private PlaybackEventListener listener;

        @Override
        public void a(String videoId) {
            this.videoId = videoId;
            setText("Playing video " + videoId);
            play();
        }

        @Override
        public void a(PlayerStyle style) {
            // Stored but unused here; the library changes its controls by style.
            this.style = style;
        }

        @Override
        public void a(PlaybackEventListener listener) {
            this.listener = listener;
            play();
        }

        private void play() {
            if (videoId == null || listener == null) return;
            PlaybackEventListener l = listener;
            handler.removeCallbacksAndMessages(null);
            handler.post(l::a);
            handler.postDelayed(l::b, DURATION_MILLIS);
        }
    }
}
