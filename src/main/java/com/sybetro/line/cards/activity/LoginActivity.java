/*
 * Signs a user up or in and hands off to MainActivity. onCreate first checks UserPrefs for a
 * stored user id and, when there is one, opens MainActivity and finishes without inflating the
 * form. Otherwise a button tap runs the field checks in onClick and starts a LoginTask. The task
 * posts the form through AppUtils.postRequest off the main thread and, when the reply's flag is
 * true, saves the returned user to UserPrefs before opening MainActivity.
 */
package com.sybetro.line.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A stored user id goes straight to MainActivity; otherwise the user signs up or signs
 * in, and the user returned by the server is stored.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText nameInput, emailInput, mobileInput, passwordInput, referralInput;
    private Button signInButton, signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-empty id counts as signed in. The layout is never inflated then, so the view
        // fields stay null, and no click can arrive to use them.
        if (!UserPrefs.getUserId().isEmpty()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.etName);
        emailInput = (EditText) findViewById(R.id.etEmail);
        mobileInput = (EditText) findViewById(R.id.etMobileNo);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        referralInput = (EditText) findViewById(R.id.etReferral);
        signInButton = (Button) findViewById(R.id.btnSignIn);
        signUpButton = (Button) findViewById(R.id.btnSignUp);
        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        // applyFont walks llytMain at every depth, so fields inside nested layouts get the
        // typeface too.
        AppUtils.applyFont((ViewGroup) findViewById(R.id.llytMain));
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the login screen off the task, so Back from MainActivity does not return
        // to the form.
        finish();
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(v, this);
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String mobileNumber = mobileInput.getText().toString().trim();
        // Only the password is left untrimmed, so its spaces are sent as typed; for the other
        // fields, input of only spaces counts as empty.
        String password = passwordInput.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        // Checks run in order and only the first failure is shown; nothing is sent then.
        if (v == signUpButton && name.isEmpty()) {
            AppUtils.showMessage(getString(R.string.enter_name));
        } else if (email.isEmpty()) {
            AppUtils.showMessage(getString(R.string.enter_email));
        } else if (v == signUpButton && mobileNumber.isEmpty()) {
            AppUtils.showMessage(getString(R.string.enter_mobileno));
        } else if (password.isEmpty()) {
            AppUtils.showMessage(getString(R.string.enter_password));
        } else if (AppUtils.checkConnection(this, true)) {
            params.put(ApiConstants.userEmailKey, email);
            params.put(ApiConstants.userPasswordKey, password);
            if (v == signUpButton) {
                params.put(ApiConstants.userNameKey, name);
                params.put(ApiConstants.mobileNoKey, mobileNumber);
                // The referral is optional; an empty value is still sent under its key.
                params.put(ApiConstants.referralKey, referralInput.getText().toString().trim());
                // Only the path and the extra fields differ between the two requests; sign-in
                // sends just email and password.
                new LoginTask(ApiConstants.registerPath, params).execute();
            } else {
                new LoginTask(ApiConstants.authenticationPath, params).execute();
            }
        }
    }

    /**
     * Posts the form to the register or authentication path and stores the user it returns.
     */
    private class LoginTask extends AsyncTask<Void, Void, String> {
        private final String path;
        private final HashMap<String, String> params;

        LoginTask(String path, HashMap<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on a worker thread; postRequest returns null when the request fails.
            return AppUtils.postRequest(path, params);
        }

        @Override
        protected void onPostExecute(String response) {
            AppUtils.hideProgress();
            try {
                // A null or non-JSON reply, or a missing key, throws here or below and ends in the
                // catch, which shows request_failed.
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.getBoolean(ApiConstants.flagKey)) {
                    JSONObject userObj = responseObj.getJSONObject(ApiConstants.dataKey);
                    // The id goes in first, and onCreate looks only at the id to decide whether
                    // the user is signed in.
                    UserPrefs.setUserId(userObj.getString(ApiConstants.userUniqueIdKey));
                    UserPrefs.setUserDetails(userObj.toString());
                    openMain();
                } else {
                    // On a false flag the server's own text is shown, for example for an unknown
                    // referral code or a wrong password, and nothing is stored.
                    AppUtils.showMessage(responseObj.getString(ApiConstants.messageKey));
                }
            } catch (JSONException | IOException | NullPointerException e) {
                e.printStackTrace();
                AppUtils.showMessage(getString(R.string.request_failed));
            }
        }
    }
}
