/*
 * Shows a fixed list of apps, built in code rather than fetched, through MoreAppsAdapter. Each
 * entry is a map holding a name, a refer code and a package name under ApiConstants keys.
 */
package com.sybetro.line.cards.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.adapter.MoreAppsAdapter;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppFragment extends Fragment {
    private ListView appList;
    private ArrayList<HashMap<String, String>> apps;

    private void initViews(View rootView){
        // The list is made anew for each view build, so rebuilding the view does not add the entry
        // twice.
        apps = new ArrayList<>();
        appList = (ListView) rootView.findViewById(R.id.lvMoreApp);
        addApp("Diwali Crackers", "456ZZZ", "com.");
        MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(getActivity(),apps);
        appList.setAdapter(moreAppsAdapter);
    }

    /**
     * Needs apps to be set first, and entries keep the order in which they are added.
     */
    private void addApp(String name,String refercode,String packageName){
        HashMap<String, String> data = new HashMap<>();
        data.put(ApiConstants.nameKey, name);
        data.put(ApiConstants.refrellCodeKey, refercode);
        data.put(ApiConstants.packageNameKey, packageName);
        apps.add(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_app, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Clears the shared alive flag that the other fragments also write.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Setup App Alive Flag
        AppUtils.isAppActive=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Setup App Alive Flag
        AppUtils.isAppActive=true;
    }
}
