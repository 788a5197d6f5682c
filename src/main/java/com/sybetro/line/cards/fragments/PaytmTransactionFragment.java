/*
 * Loads the user's wallet withdrawal history and shows it in a list. The first fetch starts in
 * onCreate, and each pull-to-refresh starts another TransactionHistoryTask. Each task posts the
 * user id to withdrawalDataPath. On a "true" flag, it copies every element of the data array into
 * a fresh list, binds it through WalletHistoryAdapter and plays an animator on the list. On any
 * other flag it shows the server's message.
 */
package com.sybetro.line.cards.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybetro.line.cards.FastRedeemApp;
import com.sybetro.line.cards.R;
import com.sybetro.line.cards.adapter.WalletHistoryAdapter;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's wallet history from withdrawalDataPath, with pull-to-refresh.
 */
public class PaytmTransactionFragment extends Fragment {

    private ListView historyList;
    /**
     * Replaced with a new list on every response, so a refresh shows only the latest server data
     * and never appends to earlier rows.
     */
    private ArrayList<JSONObject> transactions;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Reloaded from the animator resource on each successful load and aimed at the list.
     */
    private AnimatorSet listAnimator;

    public PaytmTransactionFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This first fetch is started before onCreateView builds the views. Later fetches come
        // only from the refresh listener.
        if (AppUtils.checkConnection(getActivity(), true)) {
            new TransactionHistoryTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paytm_transaction, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        transactions = new ArrayList<>();
        historyList = (ListView) view.findViewById(R.id.lvWalletHistory);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        // A new task is created on each pull, because one AsyncTask instance can be executed only
        // once.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.checkConnection(getActivity(), true)) {
                    new TransactionHistoryTask().execute();
                }
            }
        });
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

    private class TransactionHistoryTask extends AsyncTask<Void, Void, String> {
        protected String fetchTransactions(Void... params) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            return AppUtils.postRequest(ApiConstants.withdrawalDataPath, dataMap);
        }

        protected void showTransactions(String s) {
            super.onPostExecute(s);
            try {
                // Both the swipe indicator and the progress dialog are cleared before parsing, so
                // they end whatever the outcome.
                swipeRefresh.setRefreshing(false);
                AppUtils.hideProgress();
                try {
                    transactions = new ArrayList<>();
                    JSONObject response = new JSONObject(s);
                    String status = response.getString(ApiConstants.flagKey);
                    if (status.equals("true")) {
                        JSONArray array = response.getJSONArray(ApiConstants.dataKey);
                        // One row per array element, in server order. For example, a data array of
                        // 3 objects gives 3 list rows.
                        for (int index = 0; index < array.length(); index++) {
                            transactions.add(array.getJSONObject(index));
                        }
                        WalletHistoryAdapter adapter = new WalletHistoryAdapter(getActivity(), transactions);
                        historyList.setAdapter(adapter);
                        listAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.listanimator);
                        listAnimator.setTarget(historyList);
                        listAnimator.start();
                    } else {
                        AppUtils.showMessage(response.getString(ApiConstants.messageKey));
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
            // The progress dialog is only shown for the first load, before the swipe layout exists
            if (swipeRefresh == null)
                AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchTransactions(params);
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            showTransactions(jsonResponse);
        }
    }
}
