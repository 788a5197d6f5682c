/*
 * Renders DrawerItem titles in row_drawer rows and marks one row as selected. selectedPosition
 * decides each row's background whenever getView binds it. setSelected also swaps backgrounds at
 * once between the last stored view and the new one. getView records the selected row's layout in
 * selectedView, which setSelected then reads and overwrites.
 */
package com.sybetro.line.cards.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.utils.AppUtils;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    private int selectedPosition = 0;
    Context context;
    int resource;
    List<DrawerItem> items;
    private View selectedView;


    public DrawerAdapter(Context context, int resource,
                         List<DrawerItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        this.resource = resource;
    }

    public void setSelected(int position, View v) {
        selectedPosition = position;

        // Backgrounds change here only when both views exist and differ; the first call, with no
        // stored view, just records v and leaves the colors to the next getView.
        if (v != null && selectedView != null && v != selectedView) {
            selectedView.setBackgroundResource(R.drawable.drawer_row_unselected);
            v.setBackgroundResource(R.drawable.drawer_row_selected);
        }
        selectedView = v;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DrawerRowHolder holder;
        if (row == null) {
            // The context is cast to Activity, so the adapter must be constructed with an
            // Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new DrawerRowHolder();
            row = inflater.inflate(R.layout.row_drawer, parent, false);
            holder.layout = (LinearLayout) row.findViewById(R.id.itemLayout);

            holder.nameView = (TextView) row.findViewById(R.id.drawer_itemName);
            AppUtils.applyFont(holder.layout);

            row.setTag(holder);
        } else {
            holder = (DrawerRowHolder) row.getTag();
        }

        DrawerItem item = items.get(position);
        holder.nameView.setText(item.getTitle());

        // Every bound row gets one background or the other, so a recycled row never keeps an old
        // selection color.
        if (selectedPosition == position) {
            holder.layout.setBackgroundResource(R.drawable.drawer_row_selected);
            selectedView = holder.layout;
        } else {
            holder.layout.setBackgroundResource(R.drawable.drawer_row_unselected);
        }
        return row;
    }

    private static class DrawerRowHolder {
        LinearLayout layout;
        ImageView iconView;
        TextView nameView;
    }

}
