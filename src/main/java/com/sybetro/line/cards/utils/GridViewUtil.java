/*
 * Sets a GridView's height from its adapter's items so the grid can show them without scrolling
 * itself. Every item is measured in turn and the sum is scaled down, then toAdd is added.
 */
package com.sybetro.line.cards.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewUtil {
    static int counter = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setHeightToContent(GridView listView, int toAdd) {
        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter != null) {
            int totalHeight = 0;
            View mView = null;
            // getWidth() is 0 before the grid has been laid out; UNSPECIFIED mode lets each item
            // take its own width anyway.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);


            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The previous view is passed back as convertView, so one view is reused and
                // measured for every position.
                mView = mAdapter.getView(i, mView, listView);

                if (i == 0) {
                    // A freshly inflated view may have no layout params, and measuring needs them;
                    // the reused view keeps these for later positions.
                    mView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                totalHeight += mView.getMeasuredHeight();

            }

            Log.e("total H", "H:-" + totalHeight);
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

             // Example: four items of 150 px total 600; 600/1.2 = 500, plus 3 gives 503, halved
             // gives 251, and toAdd is added on top.
             int height=((int)(totalHeight/1.2) + (mAdapter.getCount() - 1))/2;
            layoutParams.height= height+toAdd;
            Log.e("height", ":-"+height );

            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }
}
