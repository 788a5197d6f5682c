/*
 * Builds a prepaid recharge form with an operator spinner filled from the selectNetworksPrepaid
 * array, a mobile number and an amount. A click on the recharge button takes snapshots of the
 * three values and checks them in order: operator, mobile present, mobile exactly 10 characters,
 * amount present. If all pass and there is a connection, it starts RechargeTask. The task posts
 * the snapshots with the user id and shows the server's message. It clears the number and amount
 * only when the flag is "true".
 */
package com.sybetro.line.cards.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.sybetro.line.cards.FastRedeemApp;
import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prepaid recharge form: operator, mobile number and amount, posted to rechargePath.
 */
public class RechargeFragment extends Fragment implements View.OnClickListener {

    /**
     * Spinner entries from the string array resource, in resource order.
     */
    private String networks[];
    private EditText mobileInput;
    private EditText amountInput;
    private Button rechargeButton;
    private LinearLayout mainLayout;
    /**
     * Click-time snapshots read by the background task. On success, mobileNumber and amount are
     * reset to empty, and operator keeps its last value.
     */
    private String operator = "";
    private String mobileNumber = "";
    private String amount = "";
    Spinner operatorSpinner;
    ListView historyList;

    public RechargeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);
        operatorSpinner = (Spinner) view.findViewById(R.id.spinneroperater);
        mobileInput = (EditText) view.findViewById(R.id.etMobileNo);
        amountInput = (EditText) view.findViewById(R.id.etAmount);
        rechargeButton = (Button) view.findViewById(R.id.btnRecharge);
        historyList = (ListView) view.findViewById(R.id.lv_rechargehistory);
        rechargeButton.setOnClickListener(this);
        networks = getResources().getStringArray(R.array.selectNetworksPrepaid);
        AppUtils.applyFont(mainLayout);
        // The selected item uses spinner_title_layout, and the open list uses the platform's
        // standard dropdown row.
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_title_layout, networks);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(adapter);
    }

    private void showKeyboard(View view) {
        if(view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(rechargeButton, getActivity());
        if (v == rechargeButton) {
            // The spinner's selected text is sent as the operator name exactly as it appears.
            operator = operatorSpinner.getSelectedItem().toString();
            mobileNumber = mobileInput.getText().toString();
            amount = amountInput.getText().toString();
            // A selection equal to this exact string counts as no operator chosen. The check
            // compares text, so a change to the array entry must be matched here.
            if (operator.equals("Please Select Operater")) {
                AppUtils.showMessage(getString(R.string.plzSelectNetwork));
            } else if (mobileNumber.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_mobileno));
                showKeyboard(mobileInput);
            } else if (mobileNumber.length() != 10) {
                AppUtils.showMessage(getString(R.string.enter_mobileno10));
                showKeyboard(mobileInput);
            } else if (amount.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_amount));
                showKeyboard(amountInput);
            } else {
                AppUtils.hideKeyboard(rechargeButton, getActivity());
                if (AppUtils.checkConnection(getActivity(), true)) {
                    new RechargeTask().execute();
                }
            }
        }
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

    private class RechargeTask extends AsyncTask<Void, Void, String> {
        /**
         * Posts the user id, number, amount and operator to rechargePath and returns the raw
         * response for onPostExecute.
         */
        protected String sendRecharge(Void... params) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            dataMap.put(ApiConstants.mobileNumberKey, mobileNumber);
            dataMap.put(ApiConstants.amountKey, amount);
            dataMap.put(ApiConstants.operatorNameKey, operator);
            return AppUtils.postRequest(ApiConstants.rechargePath, dataMap);
        }

        protected void handleRechargeResponse(String s) {
            super.onPostExecute(s);
            try {
                // The progress dialog is hidden first, so it closes on every outcome.
                AppUtils.hideProgress();
                try {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString(ApiConstants.flagKey);
                    // On success both the field copies and the inputs are cleared. The spinner
                    // selection stays as it was.
                    if (status.equals("true")) {
                        mobileNumber = "";
                        amount = "";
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
            return sendRecharge(params);
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            handleRechargeResponse(jsonResponse);
        }
    }
}
