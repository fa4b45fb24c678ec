/*
 * A ListView base for the waterfall list. setRecyclerListener wraps the caller's listener in a
 * platform AbsListView.RecyclerListener. Any ColumnRow that the platform recycles is split into
 * its cells before the caller hears of them.
 */
package com.caltavex.nine.widget.pubuliu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Base of the waterfall list. Its recycler listener hears of every cell that leaves the screen,
 * also when the cell sits inside a row of several columns.
 */
public class PLA_AbsListView extends ListView
{
    public static interface RecyclerListener
    {
        public void onMovedToScrapHeap(View view);
    }

    public static class LayoutParams extends AbsListView.LayoutParams
    {
        public LayoutParams(int width, int height)
        {
            super(width, height);
        }
    }

    public PLA_AbsListView(Context context)
    {
        super(context);
    }

    public void setRecyclerListener(final RecyclerListener listener)
    {
        // A null listener clears the platform listener instead of wrapping null.
        if (listener == null)
        {
            super.setRecyclerListener(null);
            return;
        }
        super.setRecyclerListener(new AbsListView.RecyclerListener()
        {
            @Override
            public void onMovedToScrapHeap(View view)
            {
                // For a row, each child cell is reported in column order, and the row itself is
                // not; any other view is passed through unchanged.
                if (view instanceof MultiColumnListView.ColumnRow)
                {
                    ViewGroup row = (ViewGroup) view;
                    for (int i = 0; i < row.getChildCount(); i++)
                    {
                        listener.onMovedToScrapHeap(row.getChildAt(i));
                    }
                }
                else
                {
                    listener.onMovedToScrapHeap(view);
                }
            }
        });
    }
}
