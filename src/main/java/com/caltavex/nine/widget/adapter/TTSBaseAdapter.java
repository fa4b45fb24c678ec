/*
 * Base list adapter that ignores a null observer on unregister and passes any other observer on to
 * BaseAdapter.
 */
package com.caltavex.nine.widget.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class TTSBaseAdapter extends BaseAdapter {
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observer != null)
            super.unregisterDataSetObserver(observer);
    }
}
