/*
 * Bottom input strip with a single-line text box and a send button. Tapping the button hands the
 * box's text to the registered OnSendListener and then clears the box. With no listener set, a tap
 * does nothing and the text stays. Only the button sends, since no editor action listener is set.
 */
package com.caltavex.nine.function.set.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSButton;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class InputFeedView extends TTSRelativeLayout implements View.OnClickListener {
  /**
   * Callback for the send button. It may receive an empty string, so implementers check for that
   * themselves.
   */
  public static interface OnSendListener {
    public void sendFeed(String feed);
  }

  private EditText mEditView = null;
  private TTSButton mSendFeedBtn = null;

  private OnSendListener mListener = null;

  public InputFeedView(Context context) {
    super(context);
    this.setBackgroundColor(Color.parseColor("#fefefe"));
    mEditView = new EditText(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, PxTools.px(60));
    params.leftMargin = PxTools.px(20);
    // The right margin of px(170) is the button's px(130) width plus its px(20) right margin plus
    // a px(20) gap, which keeps the box clear of the button.
    params.rightMargin = PxTools.px(170);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    mEditView.setLayoutParams(params);
    mEditView.setBackgroundColor(0);
    mEditView.setHintTextColor(Color.parseColor("#999999"));
    mEditView.setTextColor(Color.parseColor("#333333"));
    mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
    mEditView.setIncludeFontPadding(false);
    mEditView.setSingleLine(true);
    mEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    mEditView.setInputType(InputType.TYPE_CLASS_TEXT);
    mEditView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    mEditView.setPadding(0, 0, 0, 0);
    mEditView.setBackgroundResource(R.drawable.input_round_bg_img);
    this.addView(mEditView);

    mSendFeedBtn = new TTSButton(context);
    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
        PxTools.px(130), PxTools.px(60));
    params1.rightMargin = PxTools.px(20);
    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params1.addRule(RelativeLayout.CENTER_VERTICAL);
    mSendFeedBtn.setLayoutParams(params1);
    mSendFeedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
    mSendFeedBtn.setIncludeFontPadding(false);
    mSendFeedBtn.setTextColor(Color.WHITE);
    mSendFeedBtn.setSingleLine(true);
    mSendFeedBtn.setGravity(Gravity.CENTER);
    mSendFeedBtn.setOnClickListener(this);
    mSendFeedBtn.setBackgroundResource(R.drawable.app_btn_bg);
    mSendFeedBtn.setText("发送");
    this.addView(mSendFeedBtn);
  }

  @Override
  public void onClick(View v) {
    if (v == mSendFeedBtn) {
      if (mListener != null) {
        mListener.sendFeed(mEditView.getText().toString());
        // Clearing sits inside the null check, so typed text is not discarded when no listener
        // received it.
        mEditView.setText(null);
      }
    }
  }

  /**
   * Replaces any earlier listener; passing null makes the button ignore taps.
   */
  public void setOnsendListener(OnSendListener listener) {
    this.mListener = listener;
  }
}
