/*
 * A chat input bar that inflates the chat_bottom layout into this LinearLayout. It swaps a send
 * button and a panel toggle depending on whether the input has text. It also shows or hides an
 * extra panel, ll_bottom, holding picture and media buttons. Taps on send and on the panel buttons
 * go to an OnButtonPressedListener set by the host; without one they do nothing, apart from send
 * clearing the input. The hosting Context must be an Activity, because keyboard and thread calls
 * go through getActivity.
 */
package com.lanvafen.ydt.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class ChatBottomView extends LinearLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{
	
	private EditText et_input;
	private TextView tv_send;
	private ImageView iv_show_bottom;
	private boolean isShowBottom;
	private ImageView iv_take_pics;
	private ImageView iv_choose_pics;
	private ImageView iv_chat_medias;
	private LinearLayout ll_bottom;
	/**
	 * Receives send and panel-button taps; may be null, in which case every callback is skipped.
	 */
	private OnButtonPressedListener onButtonPressedListener;
	public ChatBottomView(Context context) {
		this(context, null);
	}
	
	public ChatBottomView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	/**
	 * Every constructor ends here, so initView runs once per instance whichever one the inflater
	 * picks.
	 */
	public ChatBottomView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		initView(context);
	}
	private View view;
	private void initView(Context context) {
		// Guard keeps the layout from being inflated and added twice if initView were called
		// again.
		if (view == null) {
			// Inflated with no parent, so its root layout params are dropped and addView below
			// supplies defaults.
			view = LayoutInflater.from(context).inflate(R.layout.chat_bottom, null);
			et_input = (EditText) view.findViewById(R.id.et_input);
			tv_send = (TextView) view.findViewById(R.id.tv_send);
			iv_show_bottom = (ImageView) view.findViewById(R.id.iv_show_bottom);
			iv_choose_pics = (ImageView) view.findViewById(R.id.iv_choose_pics);
			iv_take_pics = (ImageView) view.findViewById(R.id.iv_take_pics);
			iv_chat_medias = (ImageView) view.findViewById(R.id.iv_chat_medias);
			ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
			// This view handles text, focus and every click itself; onClick tells the sources
			// apart by view id.
			et_input.addTextChangedListener(this);
			et_input.setOnFocusChangeListener(this);
			iv_show_bottom.setOnClickListener(this);
			tv_send.setOnClickListener(this);
			et_input.setOnClickListener(this);
			iv_choose_pics.setOnClickListener(this);
			iv_take_pics.setOnClickListener(this);
			iv_chat_medias.setOnClickListener(this);
			addView(view);
		}
	}
	/**
	 * 获得activity
	 */
	public Activity getActivity(){
		// Throws ClassCastException unless the view was created with an Activity context, not an
		// application context.
		return (Activity) getContext();
	}
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputView() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when the window's soft-input mode equals SOFT_INPUT_STATE_HIDDEN; otherwise
		// the focused view supplies the window token, and nothing happens if no view has focus.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit: any text shows send and hides the panel toggle, and length 0 (as
		// after a send clears the field) swaps them back.
		boolean isShowSend = s.length() > 0;
		tv_send.setVisibility(isShowSend? View.VISIBLE : View.GONE);
		iv_show_bottom.setVisibility(!isShowSend? View.VISIBLE : View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_input:
			if(ll_bottom.getVisibility() == View.VISIBLE){
				ll_bottom.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_send:
			if (onButtonPressedListener != null) {
				// The listener gets the EditText itself and must read its text during this call,
				// because the field is cleared right after it returns.
				onButtonPressedListener.onSendTextButtonPressed(v,et_input);
			}
			et_input.setText("");
			break;
		case R.id.iv_show_bottom:
			// Opening hides the keyboard now and makes the panel visible 100 ms later; closing
			// hides the panel at once and leaves the keyboard alone.
			if (ll_bottom.getVisibility() == View.GONE) {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ll_bottom.setVisibility(View.VISIBLE);
							}
						});
					}
				}, 100);
				// Runs before the delayed task fires, so the panel appears only after the keyboard
				// hide request.
				hideSoftInputView();
			}else{
				ll_bottom.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_choose_pics:
			if (onButtonPressedListener != null) {
				onButtonPressedListener.onChoosePicsButtonPressed(v);
			}
			break;
		case R.id.iv_take_pics:
			if (onButtonPressedListener != null) {
				onButtonPressedListener.onTakePicsButtonPressed(v);
			}
			break;
		case R.id.iv_chat_medias:
			if (onButtonPressedListener != null) {
				onButtonPressedListener.onMediasButtonPressed(v);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 设置下边的view隐藏
	 */
	public void setBottomGone() {
		if (ll_bottom != null) {
			ll_bottom.setVisibility(GONE);
		}
	}
	/**
	 * 隐藏软键盘
	 */
	private void hidenShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		}
	}
	public OnButtonPressedListener getOnButtonPressedListener() {
		return onButtonPressedListener;
	}
	public void setOnButtonPressedListener(
			OnButtonPressedListener onButtonPressedListener) {
		this.onButtonPressedListener = onButtonPressedListener;
	}
	
	/**
	 * Callbacks from the bar's buttons; each passes the tapped view, and send also passes the
	 * input field.
	 */
	public interface OnButtonPressedListener{
		void onSendTextButtonPressed(View v,View et_input);
		void onTakePicsButtonPressed(View v);
		void onChoosePicsButtonPressed(View v);
		void onMediasButtonPressed(View v);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.e("hasFocus", hasFocus+"");
		// Whenever the input gains focus the panel collapses, the same as the et_input click case.
		if (hasFocus) {
			if (ll_bottom.getVisibility() == View.VISIBLE) {
				ll_bottom.setVisibility(View.GONE);
			}
		}
	}
}
