/*
 * Stand-in for the video player library's player (a video player is not rebuilt here): the player
 * keeps the video id that it is given, and its fragment shows that id.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    void play();

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT
    }

    /** The object that initialised a player. */
    interface Provider {
    }

    /** Told when initialisation ends. */
    interface OnInitializedListener {
        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }
}
