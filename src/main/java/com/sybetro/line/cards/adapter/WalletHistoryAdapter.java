/*
 * Lists wallet history entries, given as JSON objects, as row_wallet_history rows with amount,
 * mobile number, date, a wallet icon and a colored status label. Fields are read by ApiConstants
 * keys in a fixed order inside one try. The status and the wallet name then pick the icon, the
 * label text and the label background. WalletRowHolder, kept as the row tag, finds the views and
 * applies the app font once per inflated row.
 */
package com.sybetro.line.cards.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryAdapter extends BaseAdapter {
    private ArrayList<JSONObject> jsonItems = new ArrayList<JSONObject>();
    private LayoutInflater inflater;
    private Activity activity;

    public WalletHistoryAdapter(Activity activity, ArrayList<JSONObject> items) {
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
        final WalletRowHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_wallet_history, parent, false);
            holder = new WalletRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (WalletRowHolder) row.getTag();
        }

        JSONObject itemJson = jsonItems.get(position);

        try {
            // The amount is prefixed with the rs string, with no space between them.
            holder.amountText.setText(activity.getString(R.string.rs) + itemJson.getString(ApiConstants.amountKey));
            holder.mobileText.setText(itemJson.getString(ApiConstants.mobileNoKey));
            // The "/Date(" and ")/" wrappers are removed before AppUtils.formatDate, so
            // "/Date(123)/" is passed as "123" and printed with "dd-MMM-yyyy", which uses dashes
            // where HistoryAdapter uses spaces.
            holder.dateText.setText(AppUtils.formatDate(itemJson.getString(ApiConstants.dateKey).replace("/Date(", "").replace(")/", ""),"dd-MMM-yyyy"));
            // All five getString calls run before any icon or status change, so a missing status
            // or wallet name key leaves the icon and status label from the row's earlier use.
            String status = itemJson.getString(ApiConstants.statusKey);
            String walletName=itemJson.getString(ApiConstants.walletNameKey);

            // Only exact "Paytm" and "Freecharge" set an icon. Any other wallet name shows none.
            if(walletName.equals("Paytm"))
            {
                holder.networkIcon.setImageResource(R.drawable.paytmsmall);
            }
            else if(walletName.equals("Freecharge"))
            {
                holder.networkIcon.setImageResource(R.drawable.freechargesmall);
            }
            else
            {
                // Clearing the drawable keeps a recycled row from showing the previous item's
                // wallet icon.
                holder.networkIcon.setImageDrawable(null);
            }

            // Status is matched exactly and case-sensitively against "Success", "Pending" and
            // "Fail". Other values are shown as they come, with no background.
            holder.statusText.setText(status);
            // Resource 0 clears any color left on a recycled row before the status decides a new
            // one.
            holder.statusText.setBackgroundResource(0);
            if(status.equals("Success"))
            {
                // Known statuses replace the raw text with the app's own string resource.
                holder.statusText.setText(activity.getString(R.string.Success));
                // A successful row turns green only when the item has the
                // ApiConstants.aprAmountKey field. Otherwise it has no background.
                if(itemJson.has(ApiConstants.aprAmountKey))
                {
                    holder.statusText.setBackgroundResource(R.color.green);
                }
            }
            else if(status.equals("Pending"))
            {
                holder.statusText.setText(activity.getString(R.string.Pending));
                // Pending is always orange and Fail always red; unlike Success, neither depends on
                // other fields.
                holder.statusText.setBackgroundResource(R.color.DarkOrange);
            }
            else if(status.equals("Fail"))
            {
                holder.statusText.setText(activity.getString(R.string.Fail));
                holder.statusText.setBackgroundResource(R.color.red);
            }

        } catch (JSONException e) {
            // A JSONException stops binding at the field that failed, while the fields already set
            // keep their new values.
            e.printStackTrace();
        }

        return row;
    }

    private class WalletRowHolder {
        private LinearLayout layout;
        private ImageView networkIcon;
        private TextView mobileText, amountText, dateText, statusText;

        public WalletRowHolder(View row) {

            layout = (LinearLayout) row.findViewById(R.id.llytMain);
            networkIcon = (ImageView) row.findViewById(R.id.ivNetwork);
            mobileText = (TextView) row.findViewById(R.id.tvMobileNo);
            amountText = (TextView) row.findViewById(R.id.tvAmount);
            dateText = (TextView) row.findViewById(R.id.tvDate);
            statusText = (TextView) row.findViewById(R.id.tvStatus);

            AppUtils.applyFont(layout);
        }
    }
}
