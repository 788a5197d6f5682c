/*
 * Shared helpers for the screens, plus process-wide session values kept in plain static fields.
 * applyFont, checkConnection, the toasts and the keyboard helper act on views directly.
 * postRequest does blocking network I/O, and the activities run it from AsyncTask.doInBackground.
 * The progress dialog lives in one static slot: showProgress replaces any dialog still up, and
 * hideProgress dismisses and drops it, so each screen pairs the two around its request.
 * clearSession resets every session field except senderId.
 */
package com.sybetro.line.cards.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetro.line.cards.FastRedeemApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers and the process-wide session flags that the screens read and write.
 */
public class AppUtils {
    public static String senderId = "";
    public static boolean installFlag = false;
    public static String installReferrer = "";
    public static boolean isBlocked = false;
    public static boolean isAppActive = false;
    public static String videoId = "";
    public static int taskCounter = 0;

    /**
     * Holds a dialog bound to the Activity that showed it; it is null whenever none is up.
     */
    private static ProgressDialog progressDialog;

    /**
     * Gives every TextView inside the group, at any depth, the app typeface.
     */
    public static void applyFont(ViewGroup group) {
        // ViewGroups are tested first, so a group is only walked, never styled. Buttons and edit
        // fields are TextViews and do get the typeface.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyFont((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(getTypeface());
            }
        }
    }

    public static Typeface getTypeface() {
        return Typeface.SANS_SERIF;
    }

    /**
     * True unless there is no network. Without one, the status text is shown when showMessage is
     * set.
     */
    public static boolean checkConnection(Activity activity, boolean showMessage) {
        // Only TYPE_NONE counts as offline; any other network type passes.
        if (NetworkUtil.getNetworkType(activity) == NetworkUtil.TYPE_NONE) {
            if (showMessage) {
                showMessage(NetworkUtil.getNetworkStatusText(activity));
            }
            return false;
        }
        return true;
    }

    public static void showProgress(Activity activity) {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Back cannot dismiss the dialog, so the screen stays blocked until hideProgress runs,
        // which each task that shows it does first in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showMessage(String message) {
        // The application context lets a toast appear after the activity that asked for it has
        // finished.
        Toast.makeText(FastRedeemApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Formats epoch milliseconds, given as text, with the pattern.
     */
    public static String formatDate(String millis, String pattern) {
        // Uses the default locale and time zone. For example, "86400000" with "dd" gives "02" in
        // UTC. Text that is not a whole number throws NumberFormatException.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
    }

    /**
     * POSTs the params form-encoded to ApiConstants.baseUrl + path and returns the reply body, or
     * null when the request fails.
     */
    public static String postRequest(String path, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // Pairs follow the HashMap's iteration order, and each key and value is URL-encoded,
            // so a value "a b" is sent as "a+b".
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            // The path is joined to baseUrl with no separator added, so baseUrl must end with a
            // slash.
            connection = (HttpURLConnection) new URL(ApiConstants.baseUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws here for an error status, so such a reply returns null
            // rather than its body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            // Decoding the whole body at once keeps whole any UTF-8 character split across
            // 4096-byte reads.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null, including a null key or value, a bad URL, a network error or
            // an error status.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Resets the session flags kept for the signed-in user.
     */
    public static void clearSession() {
        // senderId is left as it is.
        installFlag = false;
        installReferrer = "";
        isBlocked = false;
        isAppActive = false;
        videoId = "";
        taskCounter = 0;
    }
}
