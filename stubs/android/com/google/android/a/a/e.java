/*
 * Stand-in for the video player library's player (a video player is not rebuilt here): the player
 * keeps the video id that it is given, and its fragment shows that id.
 */
package com.google.android.a.a;

public interface e {
    /** Cues a video by id. */
    void a(String videoId);

    /** Plays the cued video. */
    void b();

    /** Sets the player style. */
    void a(f style);

    enum f {
        DEFAULT
    }

    /** The object that initialised a player. */
    interface h {
    }

    /** Told when initialisation ends. */
    interface c {
        void a(h provider, com.google.android.a.a.c error);

        void a(h provider, e player, boolean wasRestored);
    }
}
