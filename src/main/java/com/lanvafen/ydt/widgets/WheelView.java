/*
 * Draws every item as a text row placed relative to the selected index, with two lines framing the
 * middle row and the row nearest the middle drawn darker. Touch moves feed a shared drag distance
 * that shifts all rows, and the gesture's end turns that distance into a new selection. The
 * measured height depends on the offset, so setOffset asks for a new layout while the other
 * setters only redraw.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the chosen item sits in the middle row between two lines, with offset
 * rows of neighbours above and below. Dragging moves the items; on release the wheel settles on
 * the nearest item and reports it.
 */
public class WheelView extends View {

	private List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mSelected;
	private float mDrag;
	private float mLastY;
	private final float mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnWheelViewListener mListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		mItemHeight = 40 * dp;
		mPaint.setTextSize(18 * dp);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOffset(int offset) {
		mOffset = offset;
		requestLayout();
	}

	public void setItems(List<String> items) {
		mItems = items;
		invalidate();
	}

	public void setSeletion(int index) {
		mSelected = index;
		invalidate();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height holds the middle row plus mOffset rows above and below it: offset 1 with 40
		// dp rows gives 120 dp.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (mItemHeight * (2 * mOffset + 1)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		mPaint.setColor(0xFF2A8CE5);
		canvas.drawLine(0, middle - mItemHeight / 2, getWidth(), middle - mItemHeight / 2, mPaint);
		canvas.drawLine(0, middle + mItemHeight / 2, getWidth(), middle + mItemHeight / 2, mPaint);
		for (int i = 0; i < mItems.size(); i++) {
			// Row i sits (i - mSelected) rows from the middle, moved up by the drag; with
			// mSelected 2 and no drag, item 3 is drawn one row below the middle.
			float y = middle + (i - mSelected) * mItemHeight - mDrag;
			mPaint.setColor(Math.abs(y - middle) < mItemHeight / 2 ? 0xFF333333 : 0xFFAAAAAA);
			// Lowering y by half of ascent plus descent centres the glyphs vertically on y instead
			// of sitting them on it as a baseline.
			canvas.drawText(mItems.get(i), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up grows mDrag, which moves the rows up and brings later items
			// toward the middle.
			mDrag += mLastY - event.getY();
			mLastY = event.getY();
			break;
		default:
			// Up, cancel and any other action settle the wheel: a 90 px drag over 40 px rows
			// rounds to 2 rows past mSelected, clamped to the list; on an empty list min gives -1
			// and max lifts it to 0, and the size check below keeps the listener from being
			// called.
			int index = Math.max(0, Math.min(mItems.size() - 1, mSelected + Math.round(mDrag / mItemHeight)));
			mDrag = 0;
			mSelected = index;
			if (mListener != null && index < mItems.size()) {
				mListener.onSelected(index, mItems.get(index));
			}
		}
		invalidate();
		return true;
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
