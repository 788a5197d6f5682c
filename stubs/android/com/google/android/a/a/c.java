/* Stand-in for the video player library's initialisation error (a video player is not rebuilt here). */
package com.google.android.a.a;

public enum c {
    SERVICE_MISSING
}
