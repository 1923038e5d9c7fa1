package com.mf.mfhr.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The loading indicator of the list footer: an arc in the indicator colour turning while shown.
 * The style number chooses the arc's length (one twelfth of the circle per step, at least a
 * quarter).
 */
public class LoadingIndicatorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int style;
	private float angle;

	public LoadingIndicatorView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setLoadingIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setLoadingIndicatorStyle(int style) {
		this.style = style;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (30 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by the stroke width so the stroke stays inside the view.
		float inset = paint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Sweep examples: style 5 gives 150 degrees, styles 0 to 2 give the 90 minimum, and style
		// 12 wraps to 0.
		canvas.drawArc(oval, angle, Math.max(90, (style % 12) * 30), false, paint);
		angle = (angle + 10) % 360;
		// Turns 10 degrees every 30 ms, only while visible; once hidden, the loop stops until the
		// view is drawn again.
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(30);
		}
	}
}
