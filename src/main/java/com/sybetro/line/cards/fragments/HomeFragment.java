/*
 * Serves as a menu of six tiles. Four open another screen in the activity's content frame, one
 * shares an invite text and one signs the user out. initViews registers the fragment itself as the
 * click listener for every tile, and onClick picks the action by comparing the clicked view with
 * each stored tile. Opened screens go on the back stack, so Back returns here.
 */
package com.sybetro.line.cards.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.activity.LoginActivity;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout todayTaskLayout,pocketLayout,redeemLayout,networkLayout,shareLayout,logoutLayout;
    private Boolean sessionActive = false;

    private void initViews(View rootView) {
        todayTaskLayout = (LinearLayout)rootView.findViewById(R.id.llTodayTask);
        pocketLayout = (LinearLayout)rootView.findViewById(R.id.llPocket);
        redeemLayout = (LinearLayout)rootView.findViewById(R.id.llRedeem);
        networkLayout = (LinearLayout)rootView.findViewById(R.id.llNetwork);
        shareLayout = (LinearLayout)rootView.findViewById(R.id.llShare);
        logoutLayout = (LinearLayout)rootView.findViewById(R.id.llLogout);
        logoutLayout.setOnClickListener(this);
        pocketLayout.setOnClickListener(this);
        redeemLayout.setOnClickListener(this);
        networkLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        todayTaskLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each navigation branch builds a new fragment, replaces what is in nav_contentframe and
        // adds the step to the back stack with no name. The title is set before commit, so it
        // changes even though the swap itself runs later.
        if(view==todayTaskLayout){
            TaskFragment taskFragment = new TaskFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, taskFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Today Task");
            transaction.commit();
        }else if(view==pocketLayout){
            BalanceFragment balanceFragment = new BalanceFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, balanceFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Pocket");
            transaction.commit();
        }else if(view==redeemLayout){
            PaytmRequestFragment paytmRequestFragment = new PaytmRequestFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, paytmRequestFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Redeem");
            transaction.commit();
        }else if(view==networkLayout){
            GroupFragment groupFragment = new GroupFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, groupFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Network");
            transaction.commit();
        }else if(view==shareLayout){
            // On any of the caught failures below, refer keeps its initial value and the share
            // text is still sent.
            String refer = null;
            JSONObject userObj;
            try {
                userObj = new JSONObject(UserPrefs.getUserDetails());
                refer = userObj.getString(ApiConstants.refrellCodeKey)+"\n";
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String message = "Hii Friends.."+"\n"+"Your friend come to new app "+
                    getString(R.string.app_name)+ "\n"+
                    "Get lost of paytm,mobikwik,freecharge money and recharge.";
            // The chooser lets the user pick the target app. CLEAR_WHEN_TASK_RESET has the chosen
            // app's screen cleared from this task when the task is reset.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, message + "\n"+"Refer Code :-"+refer+ "\n"+ "Link :- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share App Link"));
        }else if(view==logoutLayout){
            sessionActive = false;
            // clearSession runs before the try, so it takes effect even if a later step throws.
            AppUtils.clearSession();
            try {
                FirebaseAuth.getInstance().signOut();
                UserPrefs.setUserDetails("");
                UserPrefs.setUserId("");
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts login in a fresh task with the old activities
                // removed, and finish ends the host activity, so Back cannot return to signed-in
                // screens.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                getActivity().finish();
            } catch (Exception e) {
                // If any step throws, the user stays on this screen with the session already
                // cleared.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Setup App Alive Flag
        AppUtils.isAppActive=false;
    }

    /**
     * Sets the shared alive flag that each of these fragments writes.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Setup App Alive Flag
        AppUtils.isAppActive=true;
    }
}
