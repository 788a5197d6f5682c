/*
 * Shows the user's recharge history. Each time the view is created, it starts RechargeHistoryTask
 * if there is a connection. The task shows a progress dialog and posts the user id to
 * rechargeHistoryDataPath. On a "true" flag, it copies every object in the data array into a new
 * list shown through HistoryAdapter. On any other flag, the server message appears as a long
 * Toast.
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sybetro.line.cards.FastRedeemApp;
import com.sybetro.line.cards.R;
import com.sybetro.line.cards.adapter.HistoryAdapter;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryFragment extends Fragment{

    ListView historyList;
    /**
     * A new list is built for each response, so a reload never appends to earlier rows.
     */
    private ArrayList<JSONObject> rechargeHistory;
    LinearLayout mainLayout;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_recharge_history, container, false);
        initViews(rootView);



        // The fetch starts after initViews, so historyList is already set when the response
        // arrives. The fetch repeats whenever the view is recreated.
        if (AppUtils.checkConnection(getActivity(), true)) {
            new RechargeHistoryTask().execute();
        }

        return rootView;
    }

    private void initViews(View rootView) {
        historyList = (ListView) rootView.findViewById(R.id.lv_rechargehistory);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.llytMain);
        AppUtils.applyFont(mainLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.isAppActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.isAppActive = true;
    }

    private class RechargeHistoryTask extends AsyncTask<Void, Void, String> {
        protected String fetchRechargeHistory(Void... params) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            return AppUtils.postRequest(ApiConstants.rechargeHistoryDataPath,dataMap);
        }

        protected void showRechargeHistory(String s) {
            super.onPostExecute(s);
            try {
                AppUtils.hideProgress();
                try {
                    rechargeHistory = new ArrayList<>();
                    JSONObject response = new JSONObject(s);
                    String status =response.getString(ApiConstants.flagKey);
                    if (status.equals("true")) {
                        JSONArray array = response.getJSONArray(ApiConstants.dataKey);
                        // One row per array element, in server order. An empty array yields an
                        // empty list with no message.
                        for (int index = 0; index < array.length(); index++) {
                            rechargeHistory.add(array.getJSONObject(index));
                        }
                        HistoryAdapter adapter = new HistoryAdapter(getActivity(), rechargeHistory);
                        historyList.setAdapter(adapter);

                    }else {
                        Toast.makeText(getActivity(), response.getString(ApiConstants.messageKey), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessage(FastRedeemApp.getAppContext().getString(R.string.request_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessage(FastRedeemApp.getAppContext().getString(R.string.request_failed));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchRechargeHistory(params);
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            showRechargeHistory(jsonResponse);
        }
    }
}
