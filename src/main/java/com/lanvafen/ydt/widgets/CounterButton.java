package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button for asking a verification code. It reads "获取验证码" while idle; startTimer counts down
 * (the label shows the seconds left) and puts that label back at the end.
 */
public class CounterButton extends Button {

	private static final String IDLE_TEXT = "获取验证码";

	private long mMillisInFuture = 60 * 1000;
	private long mCountDownInterval = 1000;
	private CountDownTimer mTimer;

	public CounterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(IDLE_TEXT);
	}

	public void setTimeCount(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountDownInterval = countDownInterval;
	}

	public void setOnTimerCountClickListener(final OnTimerCountClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void startTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				setText(IDLE_TEXT);
			}
		}.start();
	}

	public interface OnTimerCountClickListener {
		VerificationInfo onClick(View v);
	}
}
