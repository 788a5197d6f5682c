/* Stand-in for the video player library's initialisation error (a video player is not rebuilt here). */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
