/*
 * Lists JSON objects as row_notification rows, each showing the string under
 * ApiConstants.notificationKey. A NotificationRowHolder, stored as the row's tag, finds the text
 * view and sets the app typeface once per inflated row. Rebinding a row only changes its text.
 */
package com.sybetro.line.cards.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter {
    private ArrayList<JSONObject> jsonItems = new ArrayList<JSONObject>();
    private LayoutInflater inflater;
    private Activity activity;

    public NotificationAdapter(Activity activity, ArrayList<JSONObject> items) {
        // The caller's list is held by reference, so new entries show once the caller runs
        // notifyDataSetChanged.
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
        // Every row has id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final NotificationRowHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_notification, parent, false);
            holder = new NotificationRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (NotificationRowHolder) row.getTag();
        }

        JSONObject itemJson = jsonItems.get(position);

        try {
            // A missing notificationKey throws JSONException, which is caught; the row then keeps
            // the text from its earlier use, or the layout's default text on a fresh row.
            holder.notificationText.setText(itemJson.getString(ApiConstants.notificationKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return row;
    }


    private class NotificationRowHolder {

        private TextView notificationText;

        public NotificationRowHolder(View row) {
            notificationText = (TextView) row.findViewById(R.id.tvNotification);

            notificationText.setTypeface(AppUtils.getTypeface());
        }
    }
}
