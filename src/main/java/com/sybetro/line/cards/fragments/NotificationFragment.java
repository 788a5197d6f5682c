/*
 * Lists notifications from the server in a list view with pull-to-refresh, and the request sends
 * no user id. A fetch starts in onCreate, on each pull, and in onCreateView only when a view is
 * built again for this instance. Each successful reply replaces the list and its adapter, and a
 * false flag shows the server message as a toast. A parse or other failure shows the app's
 * request_failed string.
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.sybetro.line.cards.FastRedeemApp;
import com.sybetro.line.cards.R;
import com.sybetro.line.cards.adapter.NotificationAdapter;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    private ListView notificationList;
    private ArrayList<JSONObject> notifications;
    private SwipeRefreshLayout swipeRefresh;

    private void initViews(View rootView){
        notifications = new ArrayList<>();
        notificationList = (ListView)rootView.findViewById(R.id.lvNotification);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        // Each pull builds a new task, because an AsyncTask can be executed only once.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(AppUtils.checkConnection(getActivity(),true)){
                    new NotificationTask().execute();
                }
            }
        });
    }

    private class NotificationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return fetchNotifications(voids);
        }

        @Override
        protected void onPostExecute(String balance) {
            showNotifications(balance);
        }

        /**
         * The progress dialog is shown only for the fetch from onCreate, while swipeRefresh is
         * still null.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Show Progress
            if(swipeRefresh==null)AppUtils.showProgress(getActivity());
        }

        protected String fetchNotifications(Void... voids){
            HashMap<String, String> params = new HashMap<>();
            params.put("", "");
            return AppUtils.postRequest(ApiConstants.userNotificationPath,params);
        }

        protected void showNotifications(String response) {
            super.onPostExecute(response);
            try{
                // The spinner is stopped only if it is running, so a load not started by a pull
                // leaves it alone.
                if(swipeRefresh.isRefreshing())swipeRefresh.setRefreshing(false);
                //Hide Progress
                AppUtils.hideProgress();
                try {
                    notifications = new ArrayList<JSONObject>();
                    //Parse Response
                    JSONObject userObj = new JSONObject(response);
                    // getString turns a JSON boolean into its text, so true and "true" both count
                    // as success.
                    if(userObj.getString(ApiConstants.flagKey).equals("true")){
                        JSONArray notifyArray = userObj.getJSONArray(ApiConstants.dataKey);
                        for(int i=0;i<notifyArray.length();i++){
                            notifications.add(notifyArray.getJSONObject(i));
                        }
                        NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), notifications);
                        notificationList.setAdapter(notificationAdapter);
                    }else{
                        //Show Error Meassage
                        Toast.makeText(getActivity(), userObj.getString(ApiConstants.messageKey), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The message text comes from the application context, so it does not depend
                    // on this fragment being attached.
                    AppUtils.showMessage(FastRedeemApp.getAppContext().getString(R.string.request_failed));
                }
            }catch (Exception e){
                e.printStackTrace();
                // Any other exception shows the same request_failed message.
                AppUtils.showMessage(FastRedeemApp.getAppContext().getString(R.string.request_failed));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppUtils.checkConnection(getActivity(),true)){
            new NotificationTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_notification, container, false);
        // A view made again for this same fragment (after Back or paging) loads the list again.
        boolean viewMadeAgain = notificationList != null;
        // notificationList is checked before initViews assigns it, so the first build does not
        // start a second fetch.
        initViews(rootView);
        if(viewMadeAgain && AppUtils.checkConnection(getActivity(),true)){
            new NotificationTask().execute();
        }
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
}
