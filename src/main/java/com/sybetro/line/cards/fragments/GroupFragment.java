/*
 * Lists the user's network members in a grid, fetched by posting the stored user id to the joining
 * endpoint. onCreate starts the first fetch, and onCreateView starts another only when a view is
 * built again for the same instance. Each successful reply builds a fresh list and a new
 * GroupAdapter, and a failing flag shows the server's message as a toast.
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.adapter.GroupAdapter;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {
    private GridView groupGrid;
    private ArrayList<JSONObject> groups;

    private void initViews(View rootView){
        // The list is reset each time a view is built, and every reply replaces it again before
        // parsing.
        groups = new ArrayList<>();
        groupGrid = (GridView)rootView.findViewById(R.id.gvGroup);
    }

    private class GroupTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return fetchGroups(voids);
        }

        @Override
        protected void onPostExecute(String balance) {
            showGroups(balance);
        }

        /**
         * With no swipe layout on this screen, the progress dialog is shown for every fetch.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Show Progress
            AppUtils.showProgress(getActivity());
        }

        protected String fetchGroups(Void... voids){
            HashMap<String, String> params = new HashMap<>();
            params.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            return AppUtils.postRequest(ApiConstants.underJoiningPath,params);
        }

        protected void showGroups(String response) {
            super.onPostExecute(response);
            try{
                //Hide Progress
                AppUtils.hideProgress();
                try {
                    groups = new ArrayList<JSONObject>();
                    //Parse Response
                    JSONObject userObj = new JSONObject(response);
                    // getString turns a JSON boolean into its text, so both true and "true" pass
                    // this test; any other text goes to the error branch.
                    if(userObj.getString(ApiConstants.flagKey).equals("true")){
                        // Each element must be a JSON object. One that is not throws, and the grid
                        // keeps its previous adapter.
                        JSONArray lvlArray = userObj.getJSONArray(ApiConstants.dataKey);
                        for(int i=0;i<lvlArray.length();i++){
                            groups.add(lvlArray.getJSONObject(i));
                        }
                        // A new adapter replaces the old one on each reply instead of updating it.
                        GroupAdapter groupAdapter = new GroupAdapter(getActivity(), groups);
                        groupGrid.setAdapter(groupAdapter);
                    }else{
                        //Show Error Meassage
                        Toast.makeText(getActivity(), userObj.getString(ApiConstants.messageKey), Toast.LENGTH_LONG).show();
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
        if(AppUtils.checkConnection(getActivity(),true)){
            new GroupTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_group, container, false);
        // A view made again for this same fragment (after Back or paging) loads the list again.
        boolean viewMadeAgain = groupGrid != null;
        // groupGrid is read before initViews sets it, so the first build relies on the fetch that
        // onCreate has already begun.
        initViews(rootView);
        if(viewMadeAgain && AppUtils.checkConnection(getActivity(),true)){
            new GroupTask().execute();
        }
        return rootView;
    }

    /**
     * Clears the shared alive flag that the other fragments also write.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Setup App Alive Flag
        AppUtils.isAppActive=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Setup App Alive Flag
        AppUtils.isAppActive=true;
    }
}
