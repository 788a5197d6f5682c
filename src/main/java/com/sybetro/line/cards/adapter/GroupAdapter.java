/*
 * Lists JSON objects as row_group rows, showing each object's values under
 * ApiConstants.userNameKey and ApiConstants.userCountKey. Rows are recycled through a
 * GroupRowHolder kept in the view tag. The holder finds the views and applies the app font once
 * per inflated row.
 */
package com.sybetro.line.cards.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdapter extends BaseAdapter {
    private ArrayList<JSONObject> jsonItems = new ArrayList<JSONObject>();
    private LayoutInflater inflater;
    private Activity activity;

    public GroupAdapter(Activity activity, ArrayList<JSONObject> items) {
        // Replaces the empty default list with the caller's list by reference, so changes the
        // caller makes show up after notifyDataSetChanged.
        this.jsonItems = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return jsonItems.size();
    }

    @Override
    public Object getItem(int position) {
        return jsonItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final GroupRowHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_group, parent, false);
            holder = new GroupRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (GroupRowHolder) row.getTag();
        }

        JSONObject itemJson = jsonItems.get(position);
        try {
            // JSONObject.getString throws when a key is missing. The exception is caught and the
            // count step is then skipped, so a recycled row keeps its earlier text in any field
            // not set. Numeric values come back as their text form.
            holder.nameView.setText(itemJson.getString(ApiConstants.userNameKey));
            holder.countView.setText(itemJson.getString(ApiConstants.userCountKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return row;
    }


    private class GroupRowHolder {
        private LinearLayout mainLayout;
        private TextView nameView, countView;

        public GroupRowHolder(View row) {
            mainLayout = (LinearLayout) row.findViewById(R.id.llytMain);
            nameView = (TextView) row.findViewById(R.id.tvName);
            countView = (TextView) row.findViewById(R.id.tvCount);

            AppUtils.applyFont(mainLayout);
        }
    }
}
