/*
 * Stand-in for the video player library's support fragment (a video player is not rebuilt here): a
 * plain player that keeps the video id it is given and shows it as text.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private String videoId = "";
    private TextView videoView;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /** Initialises the player with the developer key and hands it to the listener. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        if (videoView != null) {
            videoView.setText(videoId);
        }
    }

    @Override
    public void play() {
    }

    @Override
    public void setPlayerStyle(YouTubePlayer.PlayerStyle style) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(getActivity());
        videoView.setText(videoId);
        return videoView;
    }
}
