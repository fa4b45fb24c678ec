/*
 * A vertical layout that adds pull-to-refresh to a list. updateSubView finds the list child and
 * places zero-height header and footer indicators around it. onInterceptTouchEvent takes over a
 * vertical drag that starts at the list's top or bottom edge, and onTouchEvent grows the matching
 * indicator. On release past the threshold it locks into mRefreshing and calls the listener.
 * Gestures stay blocked until onHeaderRefreshComplete or onFooterRefreshComplete collapses the
 * indicator.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavex.nine.support.px.PxTools;

/**
 * Vertical layout around a list: pulling down at the list's top shows the header and, once pulled
 * past its height, refreshes; pulling up at the list's end does the same with the footer. Call
 * updateSubView after the list is added.
 */
public class TTSPullToRefreshListView extends TTSLinearLayout
{
    public static interface OnRefreshListener
    {
        public void onHeaderRefresh(View view);

        public void onFooterRefresh(View view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_HEADER = 1;
    private static final int PULL_FOOTER = 2;

    private OnRefreshListener mOnRefreshListener = null;
    private AbsListView mListView = null;
    private TextView mHeaderView = null;
    private TextView mFooterView = null;

    /**
     * Set false by owners while another view, such as a banner, handles a touch, so no pull can
     * start.
     */
    private boolean mGestureAvailable = true;
    /**
     * True from a refresh release until either complete method is called; no new pull can start
     * meanwhile.
     */
    private boolean mRefreshing = false;
    private int mPull = PULL_NONE;
    /**
     * Y of the ACTION_DOWN that began the current gesture; both pull distances are measured from
     * it.
     */
    private float mDownY = 0;

    public TTSPullToRefreshListView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        mOnRefreshListener = listener;
    }

    public void setGestureAvailable(boolean available)
    {
        mGestureAvailable = available;
    }

    /**
     * Finds the list among the children and puts the header above it and the footer below it; the
     * list takes the height they leave.
     */
    public void updateSubView()
    {
        // The loop stops at the first AbsListView child; later list children are left alone.
        for (int i = 0; i < getChildCount() && mListView == null; i++)
        {
            if (getChildAt(i) instanceof AbsListView)
            {
                mListView = (AbsListView) getChildAt(i);
            }
        }
        // A non-null header means the indicators already exist, so repeated calls do not add them
        // twice.
        if (mListView == null || mHeaderView != null)
        {
            return;
        }
        // Height 0 with weight 1 lets the list take whatever height the indicators leave.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(PxTools.MATCH_PARENT, 0, 1));
        mHeaderView = createIndicator();
        // Inserting the header at the list's index pushes the list down one place, so the footer
        // goes at the list's new index + 1.
        addView(mHeaderView, indexOfChild(mListView));
        mFooterView = createIndicator();
        addView(mFooterView, indexOfChild(mListView) + 1);
    }

    public void onHeaderRefreshComplete()
    {
        // Either complete method clears mRefreshing, so one call is enough to allow new pulls.
        mRefreshing = false;
        setIndicatorHeight(mHeaderView, 0);
    }

    public void onFooterRefreshComplete()
    {
        mRefreshing = false;
        setIndicatorHeight(mFooterView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (!mGestureAvailable || mRefreshing || mListView == null)
        {
            return false;
        }
        // A new touch forgets any pull direction from the previous gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            mDownY = ev.getY();
            mPull = PULL_NONE;
        }
        else if (ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            float distance = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // canScrollVertically(-1) is false only when the list is at its top; the move must
            // also exceed the system touch slop.
            if (distance > slop && !mListView.canScrollVertically(-1))
            {
                mPull = PULL_HEADER;
            }
            else if (distance < -slop && !mListView.canScrollVertically(1))
            {
                mPull = PULL_FOOTER;
            }
        }
        // Returning true steals the gesture from the list, so the rest of its events come to
        // onTouchEvent.
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (mPull == PULL_NONE)
        {
            return super.onTouchEvent(ev);
        }
        // The indicator follows half the finger's way.
        int height = (int) Math.abs(ev.getY() - mDownY) / 2;
        boolean header = mPull == PULL_HEADER;
        TextView indicator = header ? mHeaderView : mFooterView;
        // Example: a finger moved 240 design pixels down gives height 120, which passes the 100
        // threshold, so the text reads 松开刷新.
        boolean release = height >= PxTools.px(100);
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_MOVE:
            setIndicatorHeight(indicator, height);
            indicator.setText(release ? "松开刷新" : (header ? "下拉刷新" : "上拉加载更多"));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mPull = PULL_NONE;
            // ACTION_CANCEL never refreshes; a refresh holds the indicator open at the threshold
            // height until a complete method closes it.
            if (release && ev.getAction() == MotionEvent.ACTION_UP)
            {
                mRefreshing = true;
                setIndicatorHeight(indicator, PxTools.px(100));
                indicator.setText(header ? "正在刷新..." : "正在加载...");
                if (mOnRefreshListener != null)
                {
                    if (header)
                    {
                        mOnRefreshListener.onHeaderRefresh(this);
                    }
                    else
                    {
                        mOnRefreshListener.onFooterRefresh(this);
                    }
                }
            }
            else
            {
                setIndicatorHeight(indicator, 0);
            }
            break;
        default:
            break;
        }
        return true;
    }

    private TextView createIndicator()
    {
        TextView indicator = new TextView(getContext());
        indicator.setLayoutParams(new LinearLayout.LayoutParams(PxTools.MATCH_PARENT, 0));
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(26));
        indicator.setTextColor(Color.parseColor("#878787"));
        return indicator;
    }

    private void setIndicatorHeight(TextView indicator, int height)
    {
        // Skipped when the indicator does not exist yet, which is the case before updateSubView
        // has run.
        if (indicator != null)
        {
            indicator.getLayoutParams().height = height;
            indicator.requestLayout();
        }
    }
}
