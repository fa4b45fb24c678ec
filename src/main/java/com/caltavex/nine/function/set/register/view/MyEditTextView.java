/*
 * Provides a white row holding a single-line, 88 px high text field that defaults to phone-number
 * input. Callers read and set its text, change its input type, and add a hint together with a
 * bottom divider line whose left inset they choose.
 */
package com.caltavex.nine.function.set.register.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.caltavex.nine.support.px.PxTools;

public class MyEditTextView extends RelativeLayout
{
	private EditText  mEditView = null;
	private Context   mContext  = null;

	public MyEditTextView(Context context)
	{
		super(context);
		mContext = context;
		setBackgroundColor(Color.parseColor("#ffffff"));
		mEditView = new EditText(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(88));
		params.leftMargin = PxTools.px(30);
		mEditView.setLayoutParams(params);
		mEditView.setBackgroundColor(Color.TRANSPARENT);
		mEditView.setHintTextColor(Color.parseColor("#999999"));
		mEditView.setTextColor(Color.parseColor("#333333"));
		mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mEditView.setIncludeFontPadding(false);
		mEditView.setSingleLine(true);
		mEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// This is the default only; setEditInputType replaces it with any InputType flags.
		mEditView.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mEditView.setPadding(0, 0, 0, 0);
		addView(mEditView);
	}

	public String getEditTextContent()
	{
		// Reads the field's current contents as a plain String.
		return mEditView.getText().toString();
	}

	public void setEditInputType(int type)
	{
		mEditView.setInputType(type);
	}

	public void setEidtText(String value)
	{
		mEditView.setText(value);
	}

	/**
	 * Each call adds another 1 px divider at the bottom. leftMargin is applied as given, in raw
	 * pixels, without PxTools scaling.
	 */
	public void setHintAndLineLeftMargin(String hintText, int leftMargin)
	{
		mEditView.setHint(hintText);
		View view = new View(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = leftMargin;
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		addView(view);
	}
}
