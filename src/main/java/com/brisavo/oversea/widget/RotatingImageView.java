/*
 * An ImageView drawn rotated by mDegrees around the centre of its own bounds. setDegress stores
 * the angle and invalidates, so onDraw repaints with it.
 */
package com.brisavo.oversea.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatingImageView extends ImageView {
	private int mDegrees = 0;

	public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotatingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatingImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 设置旋转角度
		int top = getTop();
		int left = getLeft();
		int bottom = getBottom();
		int right = getRight();

		// The centre is in local coordinates, from half the width and height. For example, left 40
		// and right 140 give cx 50.
		float cx = (float) (right - left) / 2;
		float cy = (float) (bottom - top) / 2;

		// Saving and restoring keeps the rotation from affecting later drawing on the same canvas.
		int saveCount = canvas.save();
		canvas.rotate(mDegrees, cx, cy);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

	public void setDegress(int degrees) {
		mDegrees = degrees;
		invalidate();
	}
}
