/*
 * Lists apps, given as string maps, as row_more_app rows. Each row shows a name, the value under
 * ApiConstants.refrellCodeKey and an icon, plus a button that copies that value to the clipboard.
 * The icon is found by turning the name into a mipmap resource name. The ClipboardManager is
 * fetched once in the constructor and shared by every row's copy listener.
 */
package com.sybetro.line.cards.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.ApiConstants;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppsAdapter extends BaseAdapter {
    private ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
    private LayoutInflater inflater;
    private Activity activity;
    private ClipboardManager clipboardManager;
    private ClipData clip;

    public MoreAppsAdapter(Activity activity, ArrayList<HashMap<String,String>> items) {
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final MoreAppsRowHolder holder;
        if (convertView == null) {
            row = inflater.inflate(R.layout.row_more_app, parent, false);
            holder = new MoreAppsRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (MoreAppsRowHolder) row.getTag();
        }

        HashMap<String,String> item = items.get(position);
        try {
            holder.nameView.setText(item.get(ApiConstants.nameKey));
            holder.codeView.setText(item.get(ApiConstants.refrellCodeKey));
            // The name is stripped of spaces and lowercased to form the resource name, so "Some
            // App" looks up mipmap someapp; getIdentifier gives 0 when no such resource exists.
            int resID = activity.getResources().getIdentifier(item.get(ApiConstants.nameKey).replace(" ", "").toLowerCase(),
                    "mipmap", activity.getPackageName());

            holder.appIcon.setImageResource(resID);
            final String packageName = item.get(ApiConstants.packageNameKey);
            // A new listener is set on every bind, replacing the one a recycled row carried.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads items.get(position) at click time rather than the text on
                    // screen, so it copies whatever the list holds at that position when tapped.
                    clip= ClipData.newPlainText("text", items.get(position).get(ApiConstants.refrellCodeKey));
                    clipboardManager.setPrimaryClip(clip);
                    Toast.makeText(activity,"Copy to Chipboard.",Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Any exception, such as a null name making replace throw, ends binding for this row,
            // so the steps after the failing one, including the icon and the listener, do not run.
            e.printStackTrace();
        }
        return row;
    }

    private class MoreAppsRowHolder {
        private LinearLayout mainLayout;
        private TextView nameView;
        private TextView codeView;
        private ImageView appIcon;
        private ImageButton copyButton;

        /**
         * Finds the row views once per inflated row and applies the app font to the whole row
         * layout.
         */
        public MoreAppsRowHolder(View row) {
            mainLayout = (LinearLayout) row.findViewById(R.id.llytMain);
            appIcon = (ImageView) row.findViewById(R.id.ivAppName);
            nameView = (TextView) row.findViewById(R.id.tvAppName);
            codeView = (TextView) row.findViewById(R.id.tvRefferCode);
            copyButton = (ImageButton) row.findViewById(R.id.ibtnCopy);

            AppUtils.applyFont(mainLayout);
        }
    }
}
