/*
 * Wraps the multi-column list in the display, hide and destroy lifecycle of TTSViewInterface, and
 * forwards each step to its adapter when that adapter is a TTSWaterfallAdapter. Three flags make
 * the steps idempotent. Display and hide act only when mDisplaying changes, and destroy runs once
 * until setInfo clears mDestroyed. The first display after construction, setInfo or destroy also
 * calls onFirstDisplay. The background setters are overridden only to record that a background was
 * set, so that destroy can clear it.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ListAdapter;

import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.widget.pubuliu.MultiColumnListView;

public class TTSWaterfallListView extends MultiColumnListView implements TTSViewInterface
{
    private boolean mDisplaying = false;
    private boolean mDestroyed = false;
    /**
     * True until the first display clears it. The constructor, a non-null setInfo and destroy set
     * it again, so onFirstDisplay runs once per cycle.
     */
    private boolean mFirstDisplay = true;
    /**
     * Set by the drawable setters, including destroy's own calls. It decides whether destroy
     * clears the drawable background.
     */
    private boolean mChangeBg = false;
    private boolean mChangeBgResource = false;

    public TTSWaterfallListView(Context context)
    {
        super(context);

        this.mFirstDisplay = true;
        this.mDisplaying = false;
        this.mDestroyed = false;
    }

    @Override
    public void setInfo(Object info)
    {
        // A null info leaves all state as it is. Any other value restarts the cycle, so a
        // destroyed view can be displayed again.
        if(info != null)
        {
            this.mFirstDisplay = true;
            this.mDisplaying = false;
            this.mDestroyed = false;
        }
    }

    @Override
    public void display()
    {
        if(!this.mDisplaying)
        {
            this.mDisplaying = true;

            // onFirstDisplay runs before the adapter is told to display.
            if(this.mFirstDisplay)
            {
                this.mFirstDisplay = false;
                this.onFirstDisplay();
            }

            ListAdapter adapter = this.getAdapter();

            if(adapter != null && (adapter instanceof TTSWaterfallAdapter))
            {
                ((TTSWaterfallAdapter) adapter).display();
            }
        }
    }

    @Override
    public void hide()
    {
        if(this.mDisplaying)
        {
            this.mDisplaying = false;

            ListAdapter adapter = this.getAdapter();

            if(adapter != null && (adapter instanceof TTSWaterfallAdapter))
            {
                ((TTSWaterfallAdapter) adapter).hide();
            }
        }
    }

    @Override
    public void destroy()
    {
        if(!this.mDestroyed)
        {
            this.mDestroyed = true;
            this.mFirstDisplay = true;
            this.mDisplaying = false;

            // The class itself does not implement NetworkListener, so this unregisters only
            // subclasses that do.
            if(this instanceof NetworkListener)
            {
                NetworkManager.getInstance().removeNetworkListener((NetworkListener) this);
            }

            ListAdapter adapter = this.getAdapter();

            if(adapter != null && (adapter instanceof TTSWaterfallAdapter))
            {
                ((TTSWaterfallAdapter) adapter).destroy();
            }

            if(this.mChangeBgResource)
            {
                this.setBackgroundResource(0);
            }

            if(this.mChangeBg)
            {
                this.setBackgroundDrawable(null);
                // Both setters are called. Before Jelly Bean the overridden setBackground does
                // nothing, so setBackgroundDrawable alone clears the background.
                this.setBackground(null);
            }
        }
    }

    /**
     * Empty hook for subclasses. display calls it once per cycle.
     */
    @Override
    public void onFirstDisplay()
    {

    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);

        // The adapter is also registered as the list's recycler listener.
        if(adapter != null && (adapter instanceof TTSWaterfallAdapter))
        {
            this.setRecyclerListener((TTSWaterfallAdapter) adapter);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background)
    {
        // Below Jelly Bean the call is dropped entirely, so neither the background nor the flag is
        // set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            this.mChangeBg = true;
            super.setBackground(background);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        this.mChangeBg = true;
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int BackgroundResourceId)
    {
        this.mChangeBgResource = true;
        super.setBackgroundResource(BackgroundResourceId);
    }
}
