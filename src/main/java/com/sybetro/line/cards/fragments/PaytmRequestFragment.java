/*
 * Collects a mobile number and an amount and posts them as a withdrawal to the "Paytm" wallet at
 * walletWithdrawalPath. A click on the button or on the layout around it reads both inputs into
 * fields, checks that neither is empty and starts PaytmRequestTask if there is a connection. The
 * task shows a progress dialog, posts in the background and then hands the response to
 * handleResponse. handleResponse shows the server's message, and it clears the form only when the
 * response flag is "true".
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sybetro.line.cards.FastRedeemApp;
import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmRequestFragment extends Fragment implements View.OnClickListener {

    private EditText mobileInput;
    private EditText amountInput;
    private Button requestButton;
    private LinearLayout mainLayout;
    private LinearLayout requestLayout;
    /**
     * Copies of the inputs, taken on the UI thread at click time. The background task reads these
     * fields, not the EditTexts, so later edits do not change a request that is already running.
     */
    private String mobileNumber = "";
    private String amount = "";

    public PaytmRequestFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paytm_request, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);
        requestLayout = (LinearLayout) view.findViewById(R.id.llytPaytmRequestBtn);
        mobileInput = (EditText) view.findViewById(R.id.etMobileNo);
        amountInput = (EditText) view.findViewById(R.id.etAmount);
        requestButton = (Button) view.findViewById(R.id.btnPaytmRequest);
        requestButton.setOnClickListener(this);
        requestLayout.setOnClickListener(this);
        AppUtils.applyFont(mainLayout);
    }

    /**
     * The keyboard is asked for only when requestFocus succeeds. The soft input mode is set on the
     * whole activity window, so it lasts after this call.
     */
    private void showKeyboard(View view) {
        if(view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click. When a check fails, showKeyboard reopens it on
        // the field that needs input.
        AppUtils.hideKeyboard(requestButton, getActivity());
        // The button and its surrounding layout lead to the same validation and request.
        if (v == requestButton || v == requestLayout) {
            amount = amountInput.getText().toString();
            mobileNumber = mobileInput.getText().toString();
            // The mobile number is checked before the amount, and only for emptiness. A value such
            // as "0" or "12" for either field reaches the server unchanged.
            if (mobileNumber.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_mobileno));
                showKeyboard(mobileInput);
            } else if (amount.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_amount));
                showKeyboard(amountInput);
            } else {
                AppUtils.hideKeyboard(requestButton, getActivity());
                // The task starts only when checkConnection reports a connection. Otherwise
                // nothing is sent.
                if (AppUtils.checkConnection(getActivity(), true)) {
                    new PaytmRequestTask().execute();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isAppActive is one static flag shared by every fragment, so the latest onResume or
        // onDestroy call decides its value.
        AppUtils.isAppActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.isAppActive = true;
    }

    public void onAdapterItemSelected(AdapterView<?> parent) { }

    /**
     * Each instance runs once. onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs on a worker thread.
     */
    private class PaytmRequestTask extends AsyncTask<Void, Void, String> {
        /**
         * The form holds the stored user id, the fixed wallet name "Paytm" and the snapshot
         * fields. The raw response string from postRequest goes to onPostExecute.
         */
        protected String sendPaymentRequest(Void... params) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            dataMap.put(ApiConstants.walletNameKey, "Paytm");
            dataMap.put(ApiConstants.mobileNoKey, mobileNumber);
            dataMap.put(ApiConstants.amountKey, amount);
            return AppUtils.postRequest(ApiConstants.walletWithdrawalPath, dataMap);
        }

        /**
         * The progress dialog is hidden before any parsing, so it closes on success, on a server
         * rejection and on a parse failure alike.
         */
        protected void handleResponse(String s) {
            super.onPostExecute(s);
            try {
                AppUtils.hideProgress();
                try {
                    // A null or malformed response throws here, and the user is told that the
                    // request failed.
                    JSONObject response = new JSONObject(s);
                    String status = response.getString(ApiConstants.flagKey);

                    // With a flag of "true" both inputs are cleared. Any other flag keeps the
                    // entries so the user can correct them. The server message is shown in both
                    // cases.
                    if (status.equals("true")) {
                        mobileInput.setText("");
                        amountInput.setText("");
                    }
                    AppUtils.showMessage(response.getString(ApiConstants.messageKey));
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
            return sendPaymentRequest(params);
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            handleResponse(jsonResponse);
        }
    }
}
