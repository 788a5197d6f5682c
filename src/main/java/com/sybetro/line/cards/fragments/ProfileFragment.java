/*
 * Shows the signed-in user's profile: mobile number, user name, referral code and email. These are
 * read from the user details JSON that UserPrefs returns. A banner ad is placed in a container
 * first, but only when an ad unit id is stored. Tapping the copy icon puts the displayed referral
 * text on the clipboard and shows a short toast.
 */
package com.sybetro.line.cards.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    Context context;
    private ClipboardManager clipboard;
    private ClipData clipData;
    LinearLayout adContainer;

    private AdRequest adRequest;
    private AdView adView;

    /**
     * The container is emptied first, so repeated calls replace the ad view instead of stacking
     * them. The ad uses a custom 280 by 150 size.
     */
    private void loadAd() {
        // The ad is built only when UserPrefs.getAdUnitId() is non-empty. That value becomes the ad
        // unit id.
        if (!UserPrefs.getAdUnitId().isEmpty()) {
            adContainer.removeAllViews();
            adView = new AdView(getActivity());
            adView.setAdSize(new AdSize(280, 150));
            adContainer.addView(adView);
            adView.setAdUnitId(UserPrefs.getAdUnitId());
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView mobileNo = (TextView) rootView.findViewById(R.id.tvMobileNo);
        final TextView refer = (TextView) rootView.findViewById(R.id.tvRefer);
        TextView userName = (TextView) rootView.findViewById(R.id.tvUserName);
        TextView email = (TextView) rootView.findViewById(R.id.tvEmail);
        ImageView ivCopyRefer = (ImageView) rootView.findViewById(R.id.ivCopyRefer);
        LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.llytMain);
        adContainer = (LinearLayout) rootView.findViewById(R.id.llytNativeAd);
        // The clipboard service is fetched once here and reused by the copy click listener.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        AppUtils.applyFont(mainLayout);

        loadAd();
        try {
            // Because of the catches below, getUserDetails can throw ClassNotFoundException or
            // IOException. If a key is missing, the views already filled keep their text and the
            // rest keep their layout defaults. For example, a missing email key leaves mobile,
            // name and referral filled.
            JSONObject userObj = new JSONObject(UserPrefs.getUserDetails());
            mobileNo.setText("Mobile No:-" + userObj.getString(ApiConstants.mobileNoKey));
            userName.setText("User Name:- " + userObj.getString(ApiConstants.userNameKey));
            refer.setText("Refer:- " + userObj.getString(ApiConstants.refrellCodeKey));
            email.setText("Email:-" + userObj.getString(ApiConstants.userEmailKey));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ivCopyRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is the whole view text, including the "Refer:- " prefix, not
                // just the bare code.
                clipData = ClipData.newPlainText("text", refer.getText().toString());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "Referal Code Copied to Clipboard",
                        Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }
}
