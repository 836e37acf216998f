package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line chart of one value per x label. The y labels are drawn at the height of their own value
 * (a label that is not a number is skipped); the top of the chart is the largest label or value.
 */
public class ChartView extends View {

	private String[] mXLabels = new String[0];
	private String[] mYLabels = new String[0];
	private String[] mValues = new String[0];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDp;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDp = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(11 * mDp);
		mPaint.setStrokeWidth(mDp);
	}

	/** The title is not drawn; the screen shows its own heading. */
	public void SetInfo(String[] xLabels, String[] yLabels, String[] yValues, String title) {
		mXLabels = xLabels;
		mYLabels = yLabels;
		mValues = yValues;
		invalidate();
	}

	private static float number(String text) {
		try {
			return Float.parseFloat(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = 40 * mDp, top = 16 * mDp, right = getWidth() - 8 * mDp, bottom = getHeight() - 20 * mDp;
		float max = 0;
		for (String y : mYLabels) {
			max = Math.max(max, number(y));
		}
		for (String v : mValues) {
			max = Math.max(max, number(v));
		}
		if (max <= 0) {
			max = 1;
		}
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (String y : mYLabels) {
			float v = number(y), py = bottom - (bottom - top) * v / max;
			if (v > 0) {
				mPaint.setColor(0xFFE5E5E5);
				canvas.drawLine(left, py, right, py, mPaint);
				mPaint.setColor(0xFF999999);
				canvas.drawText(y, left - 4 * mDp, py + 4 * mDp, mPaint);
			}
		}
		mPaint.setColor(0xFF999999);
		canvas.drawLine(left, top, left, bottom, mPaint);
		canvas.drawLine(left, bottom, right, bottom, mPaint);

		mPaint.setTextAlign(Paint.Align.CENTER);
		float step = (right - left) / Math.max(1, mValues.length);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < mValues.length; i++) {
			float x = left + step * (i + 0.5f), y = bottom - (bottom - top) * number(mValues[i]) / max;
			if (i < mXLabels.length && mXLabels[i] != null) {
				mPaint.setColor(0xFF999999);
				canvas.drawText(mXLabels[i], x, bottom + 14 * mDp, mPaint);
			}
			mPaint.setColor(0xFF2A8CE5);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, mPaint);
			}
			canvas.drawCircle(x, y, 3 * mDp, mPaint);
			canvas.drawText(mValues[i], x, y - 6 * mDp, mPaint);
			lastX = x;
			lastY = y;
		}
	}
}
