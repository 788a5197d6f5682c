/*
 * Shows each string of a list in the tvGrid text of a multi_adapter cell, reusing recycled cells
 * through a GridRowHolder stored as the view tag.
 */
package com.sybetro.line.cards.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetro.line.cards.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> items;
	private LayoutInflater inflater;

	public GridAdapter(Activity context, ArrayList<String> items) {

		this.context = context;
		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);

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

		// The position serves as the id, so an item's id shifts when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		final GridRowHolder holder;
		if (convertView == null) {
			row = inflater.inflate(R.layout.multi_adapter, parent, false);
			// The holder looks up tvGrid once per inflated cell; recycled cells reuse it from the
			// tag.
			holder = new GridRowHolder(row);
			row.setTag(holder);
		} else {
			holder = (GridRowHolder) row.getTag();
		}
		holder.gridText.setText(items.get(position));

		return row;
	}

	private class GridRowHolder {

		private TextView gridText;
		int index;

		public GridRowHolder(View row) {
			gridText = (TextView) row.findViewById(R.id.tvGrid);
		}
	}
}
