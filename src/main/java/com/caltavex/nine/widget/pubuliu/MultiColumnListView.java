/*
 * A two-column waterfall list. setAdapter keeps the caller's adapter and gives the base list a
 * ColumnAdapter instead. The ColumnAdapter turns each pair of items into one horizontal ColumnRow
 * and forwards data-set notices from the wrapped adapter.
 */
package com.caltavex.nine.widget.pubuliu;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Waterfall list of two columns: item i is shown in column i % 2 of row i / 2. getAdapter returns
 * the adapter that was set, not the rows built from it.
 */
public class MultiColumnListView extends PLA_AbsListView
{
    private static final int COLUMN_COUNT = 2;

    private ListAdapter mAdapter = null;

    public MultiColumnListView(Context context)
    {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        mAdapter = adapter;
        super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
    }

    @Override
    public ListAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * A row has its own type so that PLA_AbsListView's recycler listener can tell rows apart from
     * single cells.
     */
    static class ColumnRow extends LinearLayout
    {
        ColumnRow(Context context)
        {
            super(context);
            setOrientation(HORIZONTAL);
        }
    }

    private static class ColumnAdapter extends BaseAdapter
    {
        private final ListAdapter mItems;

        ColumnAdapter(ListAdapter items)
        {
            mItems = items;
            // Forwards change and invalidation notices, so the rows are rebuilt whenever the
            // wrapped adapter notifies.
            mItems.registerDataSetObserver(new DataSetObserver()
            {
                @Override
                public void onChanged()
                {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated()
                {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount()
        {
            // Rounds up: 5 items give (5 + 2 - 1) / 2 = 3 rows, and the last row holds a single
            // cell.
            return (mItems.getCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
        }

        @Override
        public Object getItem(int position)
        {
            // A row reports the item of its first column.
            return mItems.getItem(position * COLUMN_COUNT);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is built every time and convertView is not reused; items get null as their
            // convertView.
            ColumnRow row = new ColumnRow(parent.getContext());
            for (int i = position * COLUMN_COUNT; i < Math.min(mItems.getCount(), (position + 1) * COLUMN_COUNT); i++)
            {
                View cell = mItems.getView(i, null, row);
                // A cell may still be attached to an earlier row, and a view with a parent cannot
                // be added again, so it is detached first.
                if (cell.getParent() instanceof ViewGroup)
                {
                    ((ViewGroup) cell.getParent()).removeView(cell);
                }
                row.addView(cell);
            }
            return row;
        }
    }
}
