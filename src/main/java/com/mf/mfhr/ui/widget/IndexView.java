/*
 * A vertical A to Z index bar that splits its height into 26 equal cells and draws one letter
 * centred in each. dispatchTouchEvent maps the finger's y to a cell and looks each newly reached
 * letter up in SelectCityActivity.LETTERS. If the letter is found, the listener receives that
 * position and a centred popup shows the letter. Lifting the finger clears the selection and
 * closes the popup. The cell size comes from onSizeChanged, so touches and drawing depend on a
 * size pass having run.
 */
package com.mf.mfhr.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.SelectCityActivity;

//地区索引View（ABCD）
@SuppressLint("DrawAllocation")
public class IndexView extends View {
	private String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private Paint paint;
	private int measuredHeight;
	private int measuredWidth;
	/**
	 * -1 means no cell is selected; it is reset when the finger lifts, so the same letter fires
	 * again on the next touch.
	 */
	private int currentIndex = -1;// 当前手指所在项
	private float cellHeight;// 每个格子的高度
	private boolean showBackground;// 是否显示背景
	private TextView mPopupText;
	private PopupWindow mPopupWindow;
	private OnLetterClickListener mOnLetterClickListener;

	public void setOnLetterClickListener(OnLetterClickListener l) {
		mOnLetterClickListener = l;
	}

	/**
	 * 字母被点击的回调接口
	 */
	public interface OnLetterClickListener {
		void onLetterClick(int position);
	}

	public IndexView(Context context) {
		this(context, null);
	}

	public IndexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
	}
	
	private void dismissPopup() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}
	
	/**
	 * Without a listener, or for a letter missing from SelectCityActivity.LETTERS, neither the
	 * callback nor the popup runs.
	 */
	private void performLetterClicked(int index) {
		if (mOnLetterClickListener != null) {
			int position = SelectCityActivity.LETTERS.indexOf(letters[index]);
			if (position > -1) {
				mOnLetterClickListener.onLetterClick(position);
				showPopup(index);
			}
		}
	}
	
	/**
	 * The popup is inflated once and reused; later calls only change its text and refresh it if it
	 * is already showing.
	 */
	private void showPopup(int index) {
		if (mPopupWindow == null) {
			View root = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_text, null);
			mPopupText = (TextView) root.findViewById(R.id.tv_popup_tip);
			mPopupWindow = new PopupWindow(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupText.setText(letters[index]);
		if (mPopupWindow.isShowing())
			mPopupWindow.update();
		else
			mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY();// 当前y
		final int oldChoose = currentIndex;// 上一次选择的
		// Example: height 520 and y 130 give 130 / 520 * 26 = 6.5, truncated to 6, the letter G;
		// the range checks below reject touches that fall outside the bar.
		int newChoose = (int) (y / measuredHeight * letters.length);//计算当前索引
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://按下的时候显示背景
				showBackground = true;
				// 如果不是上一次位置，且不在边界位置
				if (newChoose != oldChoose && newChoose >= 0 && newChoose < letters.length) {
					performLetterClicked(newChoose);
					currentIndex = newChoose;
					invalidate();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// 如果不是上一次位置，且不在边界位置
				if (newChoose != oldChoose && newChoose >= 0 && newChoose < letters.length) {
					performLetterClicked(newChoose);
					currentIndex = newChoose;
					invalidate();
				}
				
				break;
				
			case MotionEvent.ACTION_UP:// 抬起的时候隐藏背景
				showBackground = false;
				currentIndex = -1;//抬起的时候重置当前索引
				dismissPopup();
				// 重新绘制
				invalidate();
				break;
		}
		// Every event is consumed here without calling super, so onTouchEvent is not reached from
		// this path.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBackground) {
			canvas.drawColor(Color.TRANSPARENT);// 设置背景
		} else {
			canvas.drawColor(Color.TRANSPARENT);// 设置背景
		}
		for (int i = 0; i < letters.length; i++) {
			if (i == currentIndex) {
				paint.setColor(0xFF12B7F5);
			} else {
				paint.setColor(0xFF12B7F5);
			}
			float x = (measuredWidth * 1.0f) / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of cell i; with 20px cells, A is drawn at y 20 and Z
			// at y 520.
			float y = cellHeight * (i + 1);
			canvas.drawText(letters[i], x, y, paint);
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		// Closes the letter popup whenever the view's state is saved.
		dismissPopup();
		return super.onSaveInstanceState();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// Example: a height of 520px gives 20px cells.
		cellHeight = measuredHeight * 1.0f / letters.length;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
