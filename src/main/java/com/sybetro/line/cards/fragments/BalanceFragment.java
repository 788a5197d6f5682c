/*
 * Shows the signed-in user's balance figures, fetched by posting the stored user id to the balance
 * endpoint on a background task. A fetch starts from onCreate, from a pull on the swipe layout,
 * and from onCreateView when a view is built again for the same instance. The first build does not
 * fetch, because onCreate has already begun one. The reply reaches showBalance on the main thread,
 * which fills four text views and may update the shared blocked flag and the stored ad click
 * limit.
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mainLayout;
    private TextView totalEarning, earning, referral, paytm;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Sets the view fields that showBalance writes to, so a reply needs them in place. It also
     * sets swipeRefresh, which onPreExecute and onCreateView read to tell a first load from a
     * later one.
     */
    private void initViews(View rootView){
        mainLayout = (LinearLayout)rootView.findViewById(R.id.llytMain);
        totalEarning = (TextView)rootView.findViewById(R.id.tvTotalEarning);
        earning = (TextView)rootView.findViewById(R.id.tvEarning);
        referral = (TextView)rootView.findViewById(R.id.tvReferral);
        paytm = (TextView)rootView.findViewById(R.id.tvPaytm);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Check Connectivity
                if (AppUtils.checkConnection(getActivity(), true)) {
                    //Fetch Data
                    new BalanceTask().execute();
                }
            }
        });
        totalEarning.setTypeface(AppUtils.getTypeface());
        AppUtils.applyFont(mainLayout);
    }

    /**
     * Runs one balance request: fetchBalance on a worker thread, then showBalance on the main
     * thread with the raw response text. Each fetch needs a new instance, since an AsyncTask can
     * be executed only once.
     */
    private class BalanceTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return fetchBalance(voids);
        }

        @Override
        protected void onPostExecute(String balance) {
            showBalance(balance);
        }

        /**
         * The blocking progress dialog is shown only while swipeRefresh is still null, that is for
         * the fetch started in onCreate before any view exists. Later fetches rely on the swipe
         * spinner instead.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Show Progress
            if(swipeRefresh==null)AppUtils.showProgress(getActivity());
        }

        protected String fetchBalance(Void... voids){
            HashMap<String, String> params = new HashMap<>();
            // The request carries only the user id under userUniqueIdKey, and postRequest's return
            // value goes unchanged to onPostExecute.
            params.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            return AppUtils.postRequest(ApiConstants.getUserBalancePath,params);
        }

        protected void showBalance(String response) {
            super.onPostExecute(response);
            try{
                // Stops the swipe spinner whether or not a pull started this fetch.
                swipeRefresh.setRefreshing(false);
                //Hide Progress
                AppUtils.hideProgress();
                try {
                    //Parse Response
                    JSONObject userObj = new JSONObject(response);
                    // Each figure is read with getString, so a numeric value is shown as its text,
                    // e.g. 125.5 shows as 125.5. A missing key throws, and the views after it keep
                    // their old text.
                    if(userObj.getBoolean(ApiConstants.flagKey)){
                        totalEarning.setText(userObj.getString(ApiConstants.mainBalanceKey));
                        earning.setText(userObj.getString(ApiConstants.earningKey));
                        referral.setText(userObj.getString(ApiConstants.referralEarningKey));
                        paytm.setText(userObj.getString(ApiConstants.walletKey));
                        // The blocked flag is written only on a successful reply that carries the
                        // key; otherwise it keeps its previous value.
                        if(userObj.has(ApiConstants.blockStatusKey))
                            AppUtils.isBlocked = userObj.getBoolean(ApiConstants.blockStatusKey);
                    }else{
                        //Show Error Meassage
                        AppUtils.showMessage(userObj.getString(ApiConstants.messageKey));
                    }
                    // The ad click limit is stored from both success and error replies, whenever
                    // the key is present.
                    if(userObj.has(ApiConstants.maxClickKey))
                        UserPrefs.setMaxAdClick(userObj.getInt(ApiConstants.maxClickKey));
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks a required key, ends here and the screen
                    // keeps what it showed.
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Starts the first load before any view exists, so onPreExecute sees a null swipeRefresh and
     * shows the progress dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Check Connectivity
        if (AppUtils.checkConnection(getActivity(), true)) {
            //Fetch Data
            new BalanceTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_balance, container, false);
        // A view made again for this same fragment (after Back or paging) loads the figures again.
        boolean viewMadeAgain = swipeRefresh != null;
        // The check above must read swipeRefresh before initViews sets it; otherwise every first
        // build would start a second fetch alongside the one from onCreate.
        initViews(rootView);
        if (viewMadeAgain && AppUtils.checkConnection(getActivity(), true)) {
            new BalanceTask().execute();
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Setup App Alive Flag
        AppUtils.isAppActive=false;
    }

    /**
     * AppUtils.isAppActive is shared static state that each of these fragments sets true on resume
     * and false on destroy, so it holds the result of the last such call among them.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Setup App Alive Flag
        AppUtils.isAppActive=true;
    }
}
