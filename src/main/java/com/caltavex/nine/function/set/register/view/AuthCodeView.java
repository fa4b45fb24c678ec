/*
 * Builds a registration row with a code entry field and a countdown button between two grey
 * divider lines, and starts the countdown as soon as the view is constructed. getAuthCode starts a
 * java.util.Timer that runs every second on its own thread, lowers the shared seconds field and
 * posts message 1 or 0 to mHandler. mHandler runs on the thread that created the view. It updates
 * the button label on each tick, disables clicks on the first tick and re-enables them, restyles
 * the button and stops the timer once the count drops below zero. A click on the re-enabled button
 * calls getAuthCode again.
 */
package com.caltavex.nine.function.set.register.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

public class AuthCodeView extends TTSRelativeLayout implements View.OnClickListener
{
	private EditText                  mEditTV         = null;
	private TTSButton                 mNewAuthCodeBtn = null;
	/**
	 * Countdown value, written by the timer thread and read by mHandler when it builds the label.
	 */
	private int                       seconds         = 60;
	private Timer                     mTimer          = null;
	private TimerTask                 mTimerTask      = null;

	public AuthCodeView(Context context)
	{
		super(context);
		// Each ++ hands out the next id, 1001 to 1004, so at the BELOW rule mViewID still holds
		// the top divider's id, 1001.
		int mViewID = 1000;
		View view = new View(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view.setId(++mViewID);
		addView(view);

		mEditTV = new EditText(context);
		params = new LayoutParams(PxTools.px(220), PxTools.px(88));
		params.addRule(RelativeLayout.BELOW, mViewID);
		params.leftMargin = PxTools.px(30);
		mEditTV.setLayoutParams(params);
		mEditTV.setBackgroundColor(Color.TRANSPARENT);
		mEditTV.setHintTextColor(Color.parseColor("#999999"));
		mEditTV.setTextColor(Color.parseColor("#333333"));
		mEditTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mEditTV.setIncludeFontPadding(false);
		mEditTV.setSingleLine(true);
		mEditTV.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEditTV.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mEditTV.setHint("验证码");
		mEditTV.setPadding(0, 0, 0, 0);
		mEditTV.setId(++mViewID);
		addView(mEditTV);

		mNewAuthCodeBtn = new TTSButton(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, PxTools.px(70));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The button is placed against the right edge and centred vertically, independent of the
		// entry field.
		params.addRule(CENTER_VERTICAL);
		params.rightMargin = PxTools.px(20);
		mNewAuthCodeBtn.setLayoutParams(params);
		mNewAuthCodeBtn.setId(++mViewID);
		mNewAuthCodeBtn.setLayoutParams(params);
		mNewAuthCodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mNewAuthCodeBtn.setIncludeFontPadding(false);
		mNewAuthCodeBtn.setTextColor(Color.WHITE);
		mNewAuthCodeBtn.setSingleLine(true);
		mNewAuthCodeBtn.setGravity(Gravity.CENTER);
		// The countdown starts before the button is added. mHandler already exists here because
		// field initialisers run before the constructor body.
		getAuthCode();
		addView(mNewAuthCodeBtn);

		view = new View(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view.setId(++mViewID);
		addView(view);
	}

	/**
	 * Passing null removes the listener, so taps do nothing while the countdown runs.
	 */
	private void setAuthCodeBtnOnClickListener(boolean canClick)
	{
		if (canClick)
		{
			mNewAuthCodeBtn.setOnClickListener(this);
		}
		else
		{
			mNewAuthCodeBtn.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == mNewAuthCodeBtn)
		{
			getAuthCode();
		}
	}

	/**
	 * Resets the count to 60 and schedules a new task with no initial delay and a 1000 ms period.
	 * Trace: the first run makes seconds 59, and the run that makes it -1 sends message 0.
	 */
	private void getAuthCode()
	{
		seconds = 60;
		mTimer = new Timer();
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				seconds = seconds - 1;
				if (seconds >= 0)
				{
					mHandler.sendEmptyMessage(1);
				}
				else
				{
					mHandler.sendEmptyMessage(0);
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			// The work is done in dispatchMessage after the base call, so it runs for every
			// message whether or not a callback is attached.
			super.dispatchMessage(msg);
			if (msg.what == 1)
			{
				mNewAuthCodeBtn.setText(seconds + "s后重新获取");
				// 59 only occurs on the first tick, so the grey style and the disabled listener
				// are applied once per countdown.
				if (seconds == 59)
				{
					mNewAuthCodeBtn.setTextColor(Color.parseColor("#666666"));
					mNewAuthCodeBtn.setBackgroundResource(R.drawable.finsh_register_time_last_img);
					setAuthCodeBtnOnClickListener(false);
				}
			}
			else
			{
				mNewAuthCodeBtn.setTextColor(Color.WHITE);
				mNewAuthCodeBtn.setText("重新获取");
				mNewAuthCodeBtn.setBackgroundResource(R.drawable.app_btn_bg);
				setAuthCodeBtnOnClickListener(true);
				// cancel stops further runs of this timer, and purge drops its cancelled tasks
				// from the queue.
				mTimer.cancel();
				mTimer.purge();
			}
		}
	};
}
