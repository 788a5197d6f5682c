/*
 * Plays a help video in an embedded YouTube player. The video id is looked up from the server once
 * and kept in AppUtils.videoId for later visits. onCreate either starts the lookup task or, when
 * an id is cached, goes straight to playVideo; the task's reply also ends in playVideo. playVideo
 * places a player fragment in the youtube_layout container through the child fragment manager,
 * initializes it with the key field, and cues and starts the video once the player is ready.
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseFragment extends Fragment {
    /**
     * Key passed to the player's initialize call each time playVideo runs.
     */
    private String apiKey = "YOUR_YOUTUBE_API_KEY";

    /**
     * Has nothing to bind; the player is reached through the child fragment manager rather than a
     * view lookup.
     */
    private void initViews(View rootView){
    }

    /**
     * One id lookup: fetchVideoId posts the user id on a worker thread, and showVideoId parses the
     * reply on the main thread.
     */
    private class HowToUseTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return fetchVideoId(voids);
        }
        @Override
        protected void onPostExecute(String videoId) {
            showVideoId(videoId);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Show Progress
            AppUtils.showProgress(getActivity());
        }
        protected String fetchVideoId(Void... voids){
            HashMap<String, String> params = new HashMap<>();
            params.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            return AppUtils.postRequest(ApiConstants.getVideoPath,params);
        }
        protected void showVideoId(String response) {
            super.onPostExecute(response);
            try{
                //Hide Progress
                AppUtils.hideProgress();
                try {
                    //Parse Response
                    JSONObject userObj = new JSONObject(response);
                    if(userObj.getBoolean(ApiConstants.flagKey)){
                        // The id is cached before playing, so a later instance of this screen
                        // skips the request.
                        AppUtils.videoId = userObj.getString(ApiConstants.dataKey);
                        playVideo(AppUtils.videoId);
                    }else{
                        //Show Error Meassage
                        AppUtils.showMessage(userObj.getString(ApiConstants.messageKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppUtils.videoId is static and outlives this fragment, so once an id is cached no
        // further fetch is made. Calling isEmpty requires it to be non-null.
        if(AppUtils.videoId.isEmpty()){
            //Check Connectivity
            if (AppUtils.checkConnection(getActivity(), true)) {
                //Fetch Video Id
                new HowToUseTask().execute();
            }
        }else{
            // Here the player is requested from onCreate, before this fragment has a view. The
            // player's view can only be placed once the inflated layout supplies youtube_layout.
            playVideo(AppUtils.videoId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_how_to_use, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Setup App Alive Flag
        AppUtils.isAppActive=false;
    }

    /**
     * Sets the shared alive flag that each of these fragments writes.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Setup App Alive Flag
        AppUtils.isAppActive=true;
    }

    /**
     * Adds a player fragment into youtube_layout unless one is there already, as after a rotation.
     * It is called from onCreate when the id is cached, or after a fetch.
     */
    private void playVideo(final String videoId){
        YouTubePlayerSupportFragment youTubePlayerFragment =
                (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        if (youTubePlayerFragment == null) {
            // Create the player fragment
            youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            // Add it to the layout
            getChildFragmentManager().beginTransaction()
                    .add(R.id.youtube_layout, youTubePlayerFragment).commit();
        }

        // Initialize it with the Api Key
        youTubePlayerFragment.initialize(apiKey, new YouTubePlayer.OnInitializedListener() {
            // Shows the text of the failure result as a long toast and logs it under a fixed tag.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // An error occured while initializing the player
                String errorMessage = error.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                                boolean wasRestored) {
                // wasRestored is true when the player brings back its own earlier state, and
                // cueing again would restart the video, so only a fresh player is cued and
                // started.
                if (!wasRestored) {
                    // cueVideo loads the video without playing it; play then starts it.
                    player.cueVideo(videoId);
                    player.play();
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            }
        });
    }
}
