/*
 * Lists history entries, given as JSON objects, as row_history rows with mobile number, operator,
 * amount, date and status. Each field is read by its ApiConstants key. The amount gets the
 * R.string.rs prefix and the date is reformatted through AppUtils.formatDate. HistoryRowHolder,
 * kept as the view tag, finds the views and applies the app font once per inflated row.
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

public class HistoryAdapter extends BaseAdapter {
    private ArrayList<JSONObject> jsonItems = new ArrayList<JSONObject>();
    private LayoutInflater inflater;
    private Activity activity;

    public HistoryAdapter(Activity activity, ArrayList<JSONObject> items) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final HistoryRowHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_history, parent, false);
            holder = new HistoryRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (HistoryRowHolder) row.getTag();
        }

        JSONObject itemJson = jsonItems.get(position);

        try {
            // Fields are set in order, and a missing key throws JSONException at that step, so the
            // fields after it keep the recycled row's earlier text.
            holder.mobileText.setText(itemJson.getString(ApiConstants.mobileNoKey));
            holder.networkText.setText(itemJson.getString(ApiConstants.operatorNameKey));
            // The amount text is the rs string followed directly by the raw value, with no space
            // added.
            holder.amountText.setText(activity.getString(R.string.rs) + itemJson.getString(ApiConstants.amountKey));
            // Stripping "/Date(" and ")/" leaves only the inner value, so "/Date(123)/" reaches
            // formatDate as "123" with the pattern "dd MMM yyyy".
            holder.dateText.setText(AppUtils.formatDate(itemJson.getString(ApiConstants.dateKey).replace("/Date(", "").replace(")/", ""), "dd MMM yyyy"));
            String status = itemJson.getString(ApiConstants.rechargeStatusKey);

            // The status is shown exactly as received, with no mapping or color.
            holder.statusText.setText(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return row;
    }

    private class HistoryRowHolder {
        private LinearLayout layout;
        private TextView networkText, mobileText, amountText, dateText, statusText;

        public HistoryRowHolder(View row) {

            layout = (LinearLayout) row.findViewById(R.id.llytMain);
            networkText = (TextView) row.findViewById(R.id.tvNetwork);
            mobileText = (TextView) row.findViewById(R.id.tvMobileNo);
            amountText = (TextView) row.findViewById(R.id.tvAmount);
            dateText = (TextView) row.findViewById(R.id.tvDate);
            statusText = (TextView) row.findViewById(R.id.tvStatus);

            AppUtils.applyFont(layout);
        }
    }
}
