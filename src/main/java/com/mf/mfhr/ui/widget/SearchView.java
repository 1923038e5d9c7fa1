package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mc.mchr.utils.ScreenUtil;
import com.mf.mfhr.R;

public class SearchView extends EditText {
    private float searchSize = 0;
    private float textSize = 0;
    private int textColor = 0xffffffff;
    private int searchIcon = R.mipmap.ios_search;

    private Drawable mDrawable;
    private Paint paint;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because the paint takes its colour and size from them.
        InitResource(context, attrs);
        InitPaint();
    }

    private void DrawSearchIcon(Canvas canvas){
        // The icon and hint are only drawn while the field is empty.
        if (getText().toString().length() != 0) return;
        float textWith = paint.measureText(getHint().toString());// 获取文字宽度
        float imageTextHeight = getFontLeading(paint);//获取文字高度
        // The icon, an 8px gap and the hint are centred as one group, then moved 8dp left. For
        // example, width 300, icon 18 and hint 100 give (300-18-100-8)/2 = 87.
        float imgStartX = ((getWidth() - searchSize) - textWith - 8) / 2;
        imgStartX -= ScreenUtil.dp2px(getContext(), 8);
        // 获取Y轴偏移量
        float imgStartY = (getHeight() - searchSize) / 2;
        // 保存画布状态
        canvas.save();
        // Adding the scroll offset keeps the icon and hint fixed in view while the text content
        // scrolls.
        canvas.translate(imgStartX + getScrollX(), getScrollY() + imgStartY);
        if (null != mDrawable) {
            mDrawable.draw(canvas);
        }
        // Coordinates are relative to the translated origin, so x starts after the icon plus the
        // 8px gap, and imgStartY is subtracted back from the vertical centre.
        canvas.drawText(getHint().toString(),
                getScrollX() + searchSize + 8,
                (getHeight() -
                        (getHeight() - imageTextHeight) / 2) +
                        getScrollY() - paint.getFontMetrics().bottom - imgStartY, paint);
        canvas.restore();
    }

    /**
     * 初始化画笔
     */
    private void InitPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);

        paint.setTextSize(textSize);
    }

    /**
     * 初始化通用控件属性
     */
    private void InitResource(Context context, AttributeSet attrs) {
        TypedArray tintAttrs = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        float desity = context.getResources().getDisplayMetrics().density;
        // The indices follow the attribute order in the searchedit styleable. The 18dp default is
        // rounded by adding 0.5.
        searchSize = tintAttrs.getDimension(1, 18 * desity + 0.5f);//默认为18dp
        textColor = tintAttrs.getColor(3, textColor);//默认为白色
        textSize = tintAttrs.getDimension(2, 14 * desity + 0.5f);
        searchIcon = tintAttrs.getResourceId(0, searchIcon);
        tintAttrs.recycle();
    }

    /**
     * 获取字体上下间距
     */
    public float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == mDrawable) {
            try {
                mDrawable = getContext().getResources().getDrawable(searchIcon);
                // A failed load leaves mDrawable null, which is why drawing checks it first.
                mDrawable.setBounds(0, 0, (int) searchSize, (int) searchSize);
            }catch (Exception ex){

            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mDrawable) {
            mDrawable.setCallback(null);
            // Clearing the drawable means it is loaded again on the next attach.
            mDrawable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawSearchIcon(canvas);
    }
}
