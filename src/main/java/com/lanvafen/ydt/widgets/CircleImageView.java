/*
 * Draws the image of the parent view clipped to a circle centred in the view. When the border
 * width is above 0, it adds a ring, whose width and colour come from XML attributes or the
 * setters.
 */
package com.lanvafen.ydt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.lanvafen.ydt.R;

/**
 * Image cropped to a circle, with an optional ring (attributes border_width, border_color).
 */
public class CircleImageView extends BLTNetImageView {

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClip = new Path();
	private int mBorderWidth;

	public CircleImageView(Context context) {
		// Both short constructors chain here, so attributes are read on every path.
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// Defaults to 0, which means no ring is drawn.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		// The ring is white unless border_color is set.
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, 0xFFFFFFFF));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side: a 200x100 view gives centre (100, 50) and r = 50.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		// The path is rebuilt on each draw, so size changes take effect without extra hooks.
		mClip.reset();
		mClip.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		// Restoring before the ring keeps the ring out of the clip.
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its circle, so insetting by half the width keeps the ring
			// inside the clip circle. Width 4 and r = 50 give radius 48, painting from 46 to 50.
			canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
