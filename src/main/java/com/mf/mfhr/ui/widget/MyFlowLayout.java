/*
 * A wrapping row layout: children flow left to right, and a new row starts when the next child
 * plus its margins would pass the available width. onMeasure measures every child, counts the rows
 * into sunNum and adds up the row heights. onLayout groups the children into rows again using
 * getWidth() and places them left-aligned, each row below the tallest child of the row above. A
 * positive lineNum caps the rows: measuring shrinks the height and layout positions only that many
 * rows, while zero means no cap.
 */
package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，强制子View水平居左
 */
public class MyFlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";
    
    /**
     * Rebuilt on every onLayout; row i's views and its height share index i across the two lists.
     */
    private List<List<View>> mAllViews = new ArrayList<>(); //每一行的子View
    private List<Integer> mLineHeight = new ArrayList<>(); //每一行的高度
    
    private int lineNum = 0;
    /**
     * Row count from the last onMeasure; it starts at 1 before any child has wrapped.
     */
    private int sunNum = 1;
    
    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * All three overrides give children MarginLayoutParams, which the casts in onMeasure and
     * onLayout rely on.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    //按照测量好的宽度对其进行重新摆放位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllViews.clear();
        mLineHeight.clear();
        
        //得到当前ViewGroup的宽度
        int width = getWidth();
        
        int lineWidth = 0;
        int lineHeight = 0;
        
        //记录当前行的view
        List<View> lineViews = new ArrayList<>();
        
        //计算所有子View， 放入容器中
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //child宽 + layout的宽
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            
            //换行
            if(childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width){
                
                //记录lineHeight
                mLineHeight.add(lineHeight);
                
                //记录当前行view
                mAllViews.add(lineViews);
                // A fresh list is needed because the old one now belongs to mAllViews.
                lineViews = new ArrayList<>();
                
                //重置宽度
                lineWidth = 0;
            }
            
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
            
        }
        
        // The last row never reaches the wrap branch, so it is stored after the loop.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);
        
        //子View位置
        int left = 0;
        int top = 0;
        
        
        int rectLine = mAllViews.size();
        // Rows past lineNum get no layout call.
        if (mAllViews.size() > lineNum && lineNum != 0) {
            rectLine = lineNum;
        }
        
        //行数
        for (int i = 0; i < rectLine; i++) {
            //当前行的views和高度
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);
            
            //遍历列
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                if(child.getVisibility() == View.GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                
                //计算childView坐标
                int cLeft = left + lp.leftMargin;
                // Children are top-aligned within their row, and only the tallest child fills
                // lineHeight.
                int cTop = top + lp.topMargin;
                int cRight = cLeft + child.getMeasuredWidth();
                int cBottom = cTop + child.getMeasuredHeight();
                
                
                child.layout(cLeft, cTop, cRight, cBottom);
                // left advances by the width plus both margins, the same sum used to decide
                // wrapping.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            
            left = 0;
            top += lineHeight;
        }
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        
        //宽和高
        int width = 0;
        int height = 0;
        //每行的宽和高
        int lineWidth = 0;
        int lineHeight = 0;
        
        int childCount = getChildCount();
        
        sunNum = 1;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // measureChild passes the layout's own specs to each child, so the child's margins are
            // not taken off the space it may use.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            
            //child的实际宽高
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            
            //另起一行
            if (lineWidth + childWidth > sizeWidth) {
                sunNum = sunNum + 1;
                //更新宽高度
                width = Math.max(width, Math.max(lineWidth, childWidth));
                lineWidth = childWidth;
                
                height += lineHeight;
                lineHeight = childHeight;
            } else {//不换行
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            
            //最后一个控件
            if (i == childCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        int rectHeight = height;
        if (sunNum > lineNum && lineNum != 0) {
            // Average row height times the cap, in integer math: rows of 40, 40 and 50 total 130,
            // and lineNum 2 gives 130 / 3 * 2 = 43 * 2 = 86.
            rectHeight = height / sunNum * lineNum;
        }
        
        //宽高
        setMeasuredDimension(
                (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : rectHeight
        );
    }
    
    /**
     * Takes effect on the next measure and layout pass, because this setter requests none.
     */
    public void setLineNum(int num) {
        lineNum = num;
    }
}
