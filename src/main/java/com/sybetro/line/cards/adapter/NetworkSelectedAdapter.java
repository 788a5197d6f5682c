/*
 * Shows an array of strings in row_net_selected rows, one tvNetSelected text each, with the app
 * typeface set when a row's holder is made. It inflates rows with the application context from
 * FastRedeemApp.getAppContext, so the constructor needs no Context argument.
 */
package com.sybetro.line.cards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetro.line.cards.FastRedeemApp;
import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.AppUtils;

public class NetworkSelectedAdapter extends BaseAdapter {

    private String[] items;
    private Context context;
    private LayoutInflater inflater;

    public NetworkSelectedAdapter(String[] items) {
        this.items = items;
        // Rows are inflated with the application-level context, so they take the application theme
        // rather than an activity theme.
        this.context =FastRedeemApp.getAppContext();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The array is kept by reference, and its length fixes the row count.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final NetworkRowHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_net_selected, parent, false);
            holder = new NetworkRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (NetworkRowHolder) row.getTag();
        }

        holder.netText.setText(items[position]);
        return row;
    }

    private class NetworkRowHolder {

        private TextView netText;

        public NetworkRowHolder(View row) {
            netText = (TextView) row.findViewById(R.id.tvNetSelected);

            netText.setTypeface(AppUtils.getTypeface());
        }
    }
}
