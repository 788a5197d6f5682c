/*
 * Fetches a phone number from the server, shows it, and lets the user copy it or open a chat with
 * it in another app. onCreate starts FetchWhatsAppTask only if AppUtils reports a connection. The
 * task posts the stored user id and, when the reply's flag is "true", stores the returned data in
 * phoneNumber and the text view. onCreateView inflates the layout and wires the buttons through
 * initViews. Both click actions do nothing while phoneNumber is still empty, and a banner ad is
 * added only when an ad unit id has been stored.
 */
package com.sybetro.line.cards.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsAppFragment extends Fragment implements View.OnClickListener {

    private LinearLayout nativeAdLayout, mainLayout;
    private ImageButton copyButton, whatsAppButton;
    private TextView phoneNumberText;

    private ClipboardManager clipboardManager;
    private ClipData clipData;
    /**
     * Starts empty, so both buttons are ignored until a fetch succeeds; only onPostExecute assigns
     * it.
     */
    private String phoneNumber = "";

    /**
     * Clearing the container first means a repeated call replaces the banner instead of stacking
     * another; initViews and onCreateView both call this. The ad unit id is set before loadAd
     * because the ads SDK needs it at load time.
     */
    private void loadAd() {
        if (!UserPrefs.getAdUnitId().isEmpty()) {
            nativeAdLayout.removeAllViews();
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(new AdSize(280, 150));
            nativeAdLayout.addView(adView);
            adView.setAdUnitId(UserPrefs.getAdUnitId());
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private void initViews(View view) {

        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        nativeAdLayout = (LinearLayout) view.findViewById(R.id.llytNativeAd);
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);

        phoneNumberText = (TextView) view.findViewById(R.id.tvWhatsAppNo);
        // Shows whatever number is already known, which covers a fetch that completed before this
        // view was inflated.
        phoneNumberText.setText(phoneNumber);
        copyButton = (ImageButton) view.findViewById(R.id.ibtnCopy);
        whatsAppButton = (ImageButton) view.findViewById(R.id.ibtnWhatsApp);

        loadAd();

        copyButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);

        AppUtils.applyFont(mainLayout);
    }

    @Override
    public void onClick(View v) {
        if (v == whatsAppButton) {
            if (!phoneNumber.isEmpty()) {
                // An smsto URI with ACTION_SENDTO, limited by setPackage to one app, opens a
                // conversation addressed to this number rather than a chooser.
                Uri uri = Uri.parse("smsto:" + phoneNumber);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra("sms_body", "");
                i.setPackage("com.whatsapp");
                startActivity(i);
            }
        } else if (v == copyButton) {
            if (!phoneNumber.isEmpty()) {
                // Replaces the primary clip with the number as plain text labelled "text".
                clipData = ClipData.newPlainText("text", phoneNumber);
                clipboardManager.setPrimaryClip(clipData);
                AppUtils.showMessage("Copy to Chipboard.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch runs once per fragment creation; with no connection the number stays empty for
        // this instance.
        if (AppUtils.checkConnection(getActivity(), true)) {
            new FetchWhatsAppTask().execute();
        }
    }

    /**
     * doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the UI thread,
     * which is why only they touch views and phoneNumber.
     */
    private class FetchWhatsAppTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ApiConstants.userUniqueIdKey, UserPrefs.getUserId());
            // Sends a single form field, the user's unique id; the raw response string is handed
            // to onPostExecute unparsed.
            return AppUtils.postRequest(ApiConstants.getWhatsAppPath, map);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Hidden before parsing so the progress indicator goes away even when the response
                // is unusable.
                AppUtils.hideProgress();
                try {
                    // A reply that is not a JSON object throws JSONException and leaves the number
                    // unchanged; anything else thrown, such as from setText before the view
                    // exists, reaches the outer catch. phoneNumber is assigned first, so initViews
                    // can still show it later.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString(ApiConstants.flagKey);
                    // The flag is compared as the string "true"; any other value leaves the number
                    // empty.
                    if (status.equals("true")) {
                        phoneNumber = jsonObject.getString(ApiConstants.dataKey);
                        phoneNumberText.setText(phoneNumber);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        initViews(view);
        loadAd();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only on destroy, not on pause, so it stays true while the fragment is merely in
        // the background.
        AppUtils.isAppActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.isAppActive = true;
    }
}
