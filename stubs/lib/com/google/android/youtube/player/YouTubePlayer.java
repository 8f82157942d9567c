// Stand-in for the YouTube Android Player API's player interface.
package com.google.android.youtube.player;

/**
 * Three player calls only; the library's YouTubePlayer also declares play and pause.
 */
public interface YouTubePlayer {

    void a(String videoId);

    void a(PlayerStyle style);

    void a(PlaybackEventListener listener);

    interface Provider {
        void a(String key, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void a(Provider provider, YouTubeInitializationResult errorReason);

        void a(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    interface PlaybackEventListener {
        void a(); // playing

        void b(); // stopped

        void c(); // paused

        void a(boolean isBuffering);

        void a(int newPositionMillis); // seek
    }
}
