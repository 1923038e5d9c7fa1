/*
 * Draws one row of outlined, rounded tag labels straight onto the canvas instead of using child
 * views. setTags copies the strings and requests a layout. onMeasure then fits the tags left to
 * right, one character at a time, into the width from the measure spec. It fills mRectFs with
 * border rectangles and mTextInfos with per-character positions, and dispatchDraw only replays
 * those two lists. Height is one tag row when tags are set and zero otherwise, and the first tag
 * that does not fit ends the pass together with every tag after it.
 */
package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlowTagsView extends View {
	private static final float MAGIN = 8;//标签之间的间距
	private static final float PADDING_LF = 8;//左右padding值，默认为8dp
	private static final float PADDING_TB = 2.5f;//上下padding值，默认为2.5dp
	
	private static final float ROUND_VALUE = 2;
	private static final float LINE_WIDTH = 0.5f;
	private static final float TEXT_SIZE = 12;
	
	private Paint mTextPaint;
	private Paint mRoundRectPaint;
	/**
	 * Pixel values converted from dp or sp in init; mLineHeight is the full height of one tag
	 * outline and mTextOffsetY the distance from the text top to its baseline.
	 */
	private float mLineHeight,mLineWidth,mTextOffsetY,mPaddingLF,mPaddingTB,mMargin;
	private float mRoundValue;
	private List<String> mTags = new ArrayList<String>();
	private List<RectF> mRectFs = new ArrayList<>();
	private List<TextInfo> mTextInfos = new ArrayList<>();
	public FlowTagsView(Context context) {
		this(context,null);
	}
	
	public FlowTagsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FlowTagsView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		mRoundValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROUND_VALUE, context.getResources().getDisplayMetrics());
		mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LINE_WIDTH, context.getResources().getDisplayMetrics());
		mPaddingLF = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LF, context.getResources().getDisplayMetrics());
		mPaddingTB = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_TB, context.getResources().getDisplayMetrics());
		mMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAGIN, context.getResources().getDisplayMetrics());
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, context.getResources().getDisplayMetrics());
		mTextPaint = new Paint();
		mTextPaint.setTextSize(textSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.parseColor("#666666"));
		mRoundRectPaint = new Paint();
		mRoundRectPaint.setAntiAlias(true);
		mRoundRectPaint.setColor(Color.parseColor("#dddddd"));
		mRoundRectPaint.setStrokeWidth(mLineWidth);
		mRoundRectPaint.setStyle(Paint.Style.STROKE);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		mTextOffsetY = -fm.top;//获取文字绘制的其实Y的坐标，偏移量是要把文字的高度剔除
		// Example: a 14px text box, 5px vertical padding and a 1px stroke give 14 + 10 + 2 = 26px.
		mLineHeight = fm.bottom - fm.top + 2 * mPaddingTB + 2 * mLineWidth;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(mRectFs.size() > 0){
			for(RectF r : mRectFs){
				canvas.drawRoundRect(r, mRoundValue, mRoundValue, mRoundRectPaint);
			}
		}
		if(mTextInfos.size() > 0){
			for(TextInfo t : mTextInfos){
				// Text positions are relative to the content area, so the view padding is added
				// here.
				canvas.drawText(t.text, t.x + getPaddingLeft(), t.y + getPaddingTop() , mTextPaint);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0, height = 0;
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int tagLen = mTags.size();
		if (tagLen > 0) {//根据标签个数计算高度
			float currentWidth = 0;
			float[] widths = new float[1];
			RectF rect = null;
			TextInfo textInfo = null;
			mRectFs.clear();
			mTextInfos.clear();
			// A tag's characters wait here and go into mTextInfos only if the whole tag fits.
			List<TextInfo> textInfos = new ArrayList<>();
			int lines = 0;
			boolean isJumpOut = false;
			// lines becomes 1 only on overflow, so the loop stops at the first tag that does not
			// fit.
			for (int i = 0; i < tagLen && lines <= 0; i++) {
				rect = new RectF();
				rect.top = mLineWidth + lines * mLineHeight + mMargin * lines;
				rect.left = currentWidth + mLineWidth;
				rect.bottom = rect.top + mLineHeight - mLineWidth;
				// Example: with a 1px stroke, 16px padding and currentWidth 0, rect.left is 1 and
				// the first character sits at x 17.
				float currentLeft = currentWidth + mLineWidth + mPaddingLF;
				String tag = mTags.get(i);
				// An empty tag gets a fixed placeholder label, and a tag containing the fixed
				// phrase is cut down to that phrase.
				if (TextUtils.isEmpty(tag)){
					tag = "领导Nice";
				}else if(tag.contains("高端大气")){
					tag = "高端大气";
				}
				for (int j = 0; j < tag.length(); j++) {//逐字测量宽度，放得下的文字暂存到临时文字列表
					char temp = tag.charAt(j);
					mTextPaint.getTextWidths(String.valueOf(temp), widths);
					textInfo = new TextInfo();
					textInfo.text = String.valueOf(temp);
					textInfo.x = currentLeft;
					textInfo.y = mTextOffsetY + rect.top + mPaddingTB;
					currentLeft += widths[0];
					
					// A character fits only if the right padding and stroke still fit inside the
					// spec width; with width 300 that means currentLeft must stay below 300 - 1 -
					// 16 = 283.
					if(currentLeft < sizeWidth - mLineWidth - mPaddingLF){
						textInfos.add(textInfo);
					}else{
						// On overflow the tag's characters are discarded, width becomes the full
						// spec width and lines becomes 1, which ends the outer loop.
						lines++;
						width = sizeWidth;
						currentWidth = 0;
						currentLeft = currentWidth + mLineWidth + mPaddingLF;
						rect.top =  mLineWidth + lines * mLineHeight + mMargin * lines;
						rect.left = currentWidth + mLineWidth;
						rect.bottom = rect.top + mLineHeight - mLineWidth;
						textInfos.clear();
						isJumpOut = true;
						break;
					}
				}
				if(isJumpOut){
					isJumpOut = false;
				}else{
					mTextInfos.addAll(textInfos);
				}
				textInfos.clear();
				rect.right = currentLeft + mPaddingLF;
				// Continuing the example, characters 48px wide end at 65, so right is 81 and
				// currentWidth becomes 65 + 16 + 1 + 16 = 98 for the next tag.
				currentWidth = currentLeft + mPaddingLF + mLineWidth + mMargin;
				// Width grows with each fitting tag, so its rectangle is kept; after an overflow
				// width already equals the spec width and the dropped tag's rectangle is skipped.
				if (width < currentWidth) {
					width = currentWidth;
					mRectFs.add(rect);
				}
				
			}
			height = mLineHeight * 1 + mLineWidth;
		}
		setMeasuredDimension((int) (width + 0.5f), (int) (height + 0.5f));
		
	}
	
	public void setColor() {
		mTextPaint.setColor(Color.parseColor("#FF12B7F5"));
		mRoundRectPaint.setColor(Color.parseColor("#FF00BEFF"));
	}
	
	/**
	 * 设置标签列表
	 */
	public void setTags(List<String> tags) {
		// A null list is ignored; requestLayout is needed because positions are computed only in
		// onMeasure.
		if (tags != null) {
			mTags.clear();
			mTags.addAll(tags);
			requestLayout();
			invalidate();
		}
	}
	
	/**
	 * One character and its baseline position relative to the content area.
	 */
	public class TextInfo {
		public String text;
		public float x;
		public float y;
	}
	
}
