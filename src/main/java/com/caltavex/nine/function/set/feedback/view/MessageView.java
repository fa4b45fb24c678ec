/*
 * One row of the feedback list: a message text between a left label and a right-aligned label,
 * both hidden at first. setMessageContent picks a side, shows that side's label and anchors the
 * message next to it, so the row shows no label until it is called.
 */
package com.caltavex.nine.function.set.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class MessageView extends TTSRelativeLayout {
  private TextView mTypeTV1 = null;
  private TextView mTypeTV2 = null;
  private TextView mMessageTV = null;

  public MessageView(Context context) {
    super(context);
    // AbsListView.LayoutParams are used because the row is returned from a list adapter; the row
    // is full width and its height follows its content.
    AbsListView.LayoutParams absparams = new AbsListView.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    this.setLayoutParams(absparams);
    // Ids 1001, 1002 and 1003 go to the left label, the message and the right label.
    // setMessageContent anchors the message by these ids, so they must stay distinct.
    int mViewID = 1000;

    mTypeTV1 = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    mTypeTV1.setLayoutParams(params);
    mTypeTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
    mTypeTV1.setTextColor(Color.parseColor("#333333"));
    mTypeTV1.setPadding(PxTools.px(30), PxTools.px(20), 0, PxTools.px(20));
    mTypeTV1.setText("我:");
    mViewID++;
    mTypeTV1.setId(mViewID);
    mTypeTV1.setVisibility(View.GONE);
    this.addView(mTypeTV1);

    mMessageTV = new TextView(context);
    mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
    mMessageTV.setTextColor(Color.parseColor("#333333"));
    mMessageTV.setPadding(PxTools.px(20), PxTools.px(20), PxTools.px(20),
        PxTools.px(20));
    mViewID++;
    mMessageTV.setId(mViewID);
    this.addView(mMessageTV);

    mTypeTV2 = new TextView(context);
    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    mTypeTV2.setLayoutParams(params1);
    mTypeTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
    mTypeTV2.setTextColor(Color.parseColor("#333333"));
    mTypeTV2.setPadding(0, PxTools.px(20), PxTools.px(30), PxTools.px(20));
    mTypeTV2.setText(":反馈");
    mViewID++;
    mTypeTV2.setId(mViewID);
    mTypeTV2.setVisibility(View.GONE);
    this.addView(mTypeTV2);
  }

  /**
   * Type 1 puts the message right of the left label; any other value, such as 2 from the adapter,
   * puts it left of the right-aligned label. Each call builds fresh LayoutParams, so calling again
   * with the other type moves the message without leaving both RIGHT_OF and LEFT_OF set.
   */
  public void setMessageContent(String message, int type) {
    if (type == 1) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.RIGHT_OF, mTypeTV1.getId());
      mMessageTV.setLayoutParams(params);
      mMessageTV.setText(message);
      mTypeTV1.setVisibility(View.VISIBLE);
      mTypeTV2.setVisibility(View.GONE);
    } else {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.LEFT_OF, mTypeTV2.getId());
      mMessageTV.setLayoutParams(params);
      mMessageTV.setText(message);
      mTypeTV1.setVisibility(View.GONE);
      mTypeTV2.setVisibility(View.VISIBLE);
    }
  }
}
