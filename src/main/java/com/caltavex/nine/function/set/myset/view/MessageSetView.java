/*
 * Builds one white row with a one-pixel divider at the top and at the bottom, a label on the left
 * and a switch image on the right. The switch registers one drawable for the selected state and
 * one for the unselected state. It starts selected, and each click flips that state; the view
 * keeps no other record of it.
 */
package com.caltavex.nine.function.set.myset.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSSelectedImageView;

public class MessageSetView extends TTSRelativeLayout implements View.OnClickListener {

    private TTSSelectedImageView mSetStatusBtn  = null;

    public MessageSetView(Context context) {
        super(context);
        // Local to this constructor. The ids only need to be distinct among this row's children,
        // since no layout rule here refers to them.
        int mViewID = 1000;


        setBackgroundColor(Color.WHITE);

        View view = new View(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#c4c4c4"));
        view.setId(++mViewID);
        addView(view);

        TextView mTV = new TextView(context);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PxTools.px(20);
        params.rightMargin = PxTools.px(66);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mTV.setLayoutParams(params);
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
        mTV.setIncludeFontPadding(false);
        mTV.setTextColor(Color.parseColor("#333333"));
        mTV.setSingleLine(true);
        mTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mTV.setId(++mViewID);
        addView(mTV);
        mTV.setText("新消息设置");

        mSetStatusBtn = new TTSSelectedImageView(context);
        params = new LayoutParams(PxTools.px(104), PxTools.px(88));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = PxTools.px(30);
        mSetStatusBtn.setLayoutParams(params);
        mSetStatusBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding of PxTools.px(11) at top and bottom shrinks the image area inside the
        // PxTools.px(88)-high box, and CENTER_CROP fills what remains.
        mSetStatusBtn.setPadding(0, PxTools.px(11), 0, PxTools.px(11));
        mSetStatusBtn.setId(++mViewID);

        mSetStatusBtn.setSelectedResourceId(R.drawable.my_set_switch_open_img);
        mSetStatusBtn.setUnselectedResourceId(R.drawable.my_set_switch_close_img);
        // Starts selected, so the first click turns it off.
        mSetStatusBtn.setSelected(true);
        mSetStatusBtn.setOnClickListener(this);

        mSetStatusBtn.setId(++mViewID);
        addView(mSetStatusBtn);


        view = new View(context);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#c4c4c4"));
        view.setId(++mViewID);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Toggle: selected becomes unselected and the reverse. Only the switch has this listener,
        // so v is not checked.
        if (mSetStatusBtn.isSelected()){
            mSetStatusBtn.setSelected(false);
        }else{
            mSetStatusBtn.setSelected(true);
        }
    }

}
