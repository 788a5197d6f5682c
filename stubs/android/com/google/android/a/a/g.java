/*
 * Stand-in for the video player library's support fragment (a video player is not rebuilt here): a
 * plain player that keeps the video id it is given and shows it as text.
 */
package com.google.android.a.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class g extends Fragment implements e.h, e {
    private String videoId = "";
    private TextView videoView;

    public static g a() {
        return new g();
    }

    /** Initialises the player with the developer key and hands it to the listener. */
    public void a(String developerKey, e.c listener) {
        listener.a(this, this, false);
    }

    @Override
    public void a(String videoId) {
        this.videoId = videoId;
        if (videoView != null) {
            videoView.setText(videoId);
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void a(e.f style) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(getActivity());
        videoView.setText(videoId);
        return videoView;
    }
}
