/*
 * Loads one task from the server, opens its app's store page on request, and later reports the
 * install result. onCreate keeps the task extra in the static currentTask and, when online, runs
 * TaskTask. TaskTask posts the user id and task to the pending-task path, then fills the texts,
 * packageName and referral from the reply. The start button sets AppUtils.installFlag and
 * installReferrer, stores the start time and opens the store page. reportTaskResult is static and
 * posts through the static ReportTask, so it needs no live activity and always reports for the
 * last task opened.
 */
package com.sybetro.line.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows one task from the server. Starting it arms the install tracking that InstallBroadcast
 * reports through reportTaskResult, and opens the task app's store page.
 */
public class TaskAssignActivity extends Activity implements View.OnClickListener {
    /** The task last opened; reportTaskResult reports for it. */
    private static String currentTask = "";

    private TextView taskNameText, instructionText;
    private Button startButton;
    /**
     * This stays empty until TaskTask's reply gives a package. That keeps the start button inert
     * before then, when offline, or after a failed load.
     */
    private String packageName = "";
    private String referral = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_assign);
        taskNameText = (TextView) findViewById(R.id.tvTaskName);
        instructionText = (TextView) findViewById(R.id.tvInstruction);
        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
        AppUtils.applyFont((ViewGroup) findViewById(R.id.llytMain));
        // Opening another task overwrites this static value, so a later report goes out for the
        // newest task.
        currentTask = getIntent().getStringExtra(ApiConstants.taskKey);
        if (AppUtils.checkConnection(this, true)) {
            new TaskTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing to start until the task's app is known.
        if (v == startButton && !packageName.isEmpty()) {
            // These process-wide values are set before the store opens; AppUtils.clearSession
            // resets both.
            AppUtils.installFlag = true;
            AppUtils.installReferrer = referral;
            // The start time is kept in UserPrefs, not in this activity, so it outlives the
            // screen.
            UserPrefs.setTimer(System.currentTimeMillis());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
    }

    /**
     * Posts the install result with the user id and the task last opened, off the main thread, and
     * shows the server's message.
     */
    public static void reportTaskResult(String download, String click, String packageName, String referrer) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
        params.put(ApiConstants.taskKey, currentTask);
        params.put(ApiConstants.downloadKey, download);
        params.put(ApiConstants.clickKey, click);
        params.put(ApiConstants.packageNameKey, packageName);
        params.put(ApiConstants.referralKey, referrer);
        // ReportTask is static and holds only the params, so no activity is kept alive. Like any
        // AsyncTask, it must be started from the main thread.
        new ReportTask(params).execute();
    }

    private static class ReportTask extends AsyncTask<Void, Void, String> {
        private final HashMap<String, String> params;

        ReportTask(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return AppUtils.postRequest(ApiConstants.niceWorkPath, params);
        }

        @Override
        protected void onPostExecute(String response) {
            // A null reply, or a reply without a message, ends in the catch, and nothing is shown.
            try {
                AppUtils.showMessage(new JSONObject(response).getString(ApiConstants.messageKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class TaskTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(TaskAssignActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();
            params.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            params.put(ApiConstants.taskKey, currentTask);
            return AppUtils.postRequest(ApiConstants.pendingWorkTaskPath, params);
        }

        @Override
        protected void onPostExecute(String response) {
            // The dialog is closed before parsing, so a failed reply does not leave it up.
            AppUtils.hideProgress();
            try {
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.getBoolean(ApiConstants.flagKey)) {
                    JSONObject task = responseObj.getJSONObject(ApiConstants.dataKey);
                    taskNameText.setText(task.getString(ApiConstants.taskNameKey));
                    instructionText.setText(task.getString(ApiConstants.instructionKey));
                    // Setting the package here is what lets the start button act.
                    packageName = task.getString(ApiConstants.packageNameKey);
                    referral = task.getString(ApiConstants.referralKey);
                } else {
                    AppUtils.showMessage(responseObj.getString(ApiConstants.messageKey));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
