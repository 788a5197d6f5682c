/*
 * Sets a ListView's height to the sum of its row heights plus dividers, so it shows every row
 * without scrolling.
 */
package com.sybetro.line.cards.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    static int counter = 0;

    public static void setListViewHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter != null) {
            int totalHeight = 0;
            View mView = null;
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);


            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The previous row view is passed back as convertView, so one view is reused and
                // measured for each position.
                mView = mAdapter.getView(i, mView, listView);

                if (i == 0) {
                    // Gives a freshly inflated row layout params, which measure needs.
                    mView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                totalHeight += mView.getMeasuredHeight();

            }

            Log.e("total H", "H:-" + totalHeight);
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Count minus one dividers sit between rows. Example: three rows of 100 px with a 2 px
            // divider give 300 + 2 × 2 = 304.
            layoutParams.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

}
