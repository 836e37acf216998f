/*
 * Keeps the touched point indices in mPoints: a down event starts a new list, moves add each point
 * the finger enters, and any other action reports the joined key and clears it. onDraw paints the
 * nine circles, fills those touched, and joins them in order with a last segment to the finger.
 * Points sit one mCell apart around the view's centre.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.lanvafen.ydt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 grid of points joined by touch. When the finger lifts, the listener gets the points in the
 * order drawn as a key ("0" top left to "8" bottom right, e.g. "0124") and whether it equals the
 * key given to setKey; then the grid is cleared for the next try.
 */
public class GestureLockView extends View {

	private final float mRadius;
	private final float mCell;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> mPoints = new ArrayList<Integer>();
	private float mTouchX, mTouchY;
	private String mKey;
	private OnGestureFinishListener mListener;

	public GestureLockView(Context context) {
		super(context);
		Resources res = getResources();
		// The circle dimension is a diameter, so it is halved to get the radius.
		mRadius = res.getDimension(R.dimen.setting_gesture_circle_width) / 2;
		// Distance between neighbouring centres: one diameter plus the margin.
		mCell = 2 * mRadius + res.getDimension(R.dimen.setting_gesture_circle_margin);
		mPaint.setStrokeWidth(res.getDimension(R.dimen.setting_gesture_line_width));
	}

	public void setKey(String key) {
		mKey = key;
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		mListener = listener;
	}

	/**
	 * point % 3 is the column and point / 3 the row, with the middle one at the view centre. Point
	 * 5 is column 2, row 1, so it sits at (w/2 + mCell, h/2).
	 */
	private float x(int point) {
		return getWidth() / 2f + (point % 3 - 1) * mCell;
	}

	private float y(int point) {
		return getHeight() / 2f + (point / 3 - 1) * mCell;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 9; i++) {
			boolean on = mPoints.contains(i);
			mPaint.setColor(on ? 0xFF2A8CE5 : 0xFFBBBBBB);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x(i), y(i), mRadius, mPaint);
			if (on) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x(i), y(i), mRadius / 3, mPaint);
			}
		}
		mPaint.setColor(0xFF2A8CE5);
		for (int i = 0; i < mPoints.size(); i++) {
			int p = mPoints.get(i);
			// The last touched point joins to the finger's current position, so the line follows
			// the finger until it lifts.
			float toX = i + 1 < mPoints.size() ? x(mPoints.get(i + 1)) : mTouchX;
			float toY = i + 1 < mPoints.size() ? y(mPoints.get(i + 1)) : mTouchY;
			canvas.drawLine(x(p), y(p), toX, toY, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// There is no break: a down event clears the old path and then hit-tests like a move.
			mPoints.clear();
		case MotionEvent.ACTION_MOVE:
			mTouchX = event.getX();
			mTouchY = event.getY();
			for (int i = 0; i < 9; i++) {
				// A point is added only when the finger comes within its radius, and only once. A
				// line that crosses a point without touching it does not add it.
				if (!mPoints.contains(i) && Math.hypot(mTouchX - x(i), mTouchY - y(i)) < mRadius) {
					mPoints.add(i);
				}
			}
			break;
		// Any other action, such as the finger lifting or a cancel, ends the gesture.
		default:
			if (!mPoints.isEmpty()) {
				// The indices join with no separator: [0, 1, 2, 4] gives "0124".
				String key = TextUtils.join("", mPoints);
				mPoints.clear();
				if (mListener != null) {
					// With no key set, or an empty one, success is always false.
					mListener.OnGestureFinish(!TextUtils.isEmpty(mKey) && mKey.equals(key), key);
				}
			}
		}
		invalidate();
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}

	public interface OnGestureFinishListener {
		void OnGestureFinish(boolean success, String key);
	}
}
