/*
 * Shows the user's referral code, read from the stored user details, and offers two buttons. One
 * copies the code to the clipboard; the other shares an invite text with the code through the
 * system chooser. Both actions read the code back from the text view, so they use whatever
 * loadReferCode managed to set.
 */
package com.sybetro.line.cards.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFragment extends Fragment implements View.OnClickListener {
    ImageButton copyButton,shareButton;
    TextView referCode;
    private ClipboardManager clipboard;
    private ClipData clip;
    private LinearLayout mainLayout;

    /**
     * Parses the stored details as JSON and puts the referral code into the text view. On any
     * caught failure the view keeps its layout text and the error is only printed.
     */
    private void loadReferCode(){
        JSONObject userObj;
        try {
            userObj = new JSONObject(UserPrefs.getUserDetails());
            referCode.setText(userObj.getString(ApiConstants.refrellCodeKey));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void initViews(View rootView){
        mainLayout = (LinearLayout)rootView.findViewById(R.id.llytMain);
        copyButton = (ImageButton)rootView.findViewById(R.id.ibCopyRefer);
        shareButton = (ImageButton)rootView.findViewById(R.id.ibShareRefer);
        referCode = (TextView)rootView.findViewById(R.id.tvRefercode);
        // The clipboard service is looked up from the host activity each time a view is built.
        clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        AppUtils.applyFont(mainLayout);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.fragment_invite, container, false);
        initViews(rootView);
        // loadReferCode writes to referCode, so it must follow initViews.
        loadReferCode();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if(view==copyButton){
            // The clip is labelled "text" and holds the code as shown; the clip field keeps the
            // last one set.
            clip = ClipData.newPlainText("text", referCode.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Referal Code Copied to Clipboard", Toast.LENGTH_SHORT).show();
        }else if(view==shareButton){
            String message = "Hii Friends.."+"\n"+"Your friend come to new app "+
                    getString(R.string.app_name)+ "\n"+
                    "Get lost of paytm,freecharge money and recharge.";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // Builds the same kind of share text as the home screen, with the code taken from the
            // text view.
            shareIntent.putExtra(Intent.EXTRA_TEXT, message + "\n"+"Refer Code :-"+referCode.getText()+ "\n"+ "Link :- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share App Link"));
        }
    }
}
