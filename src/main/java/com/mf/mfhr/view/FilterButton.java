/*
 * Compound view of a title text and an arrow icon that acts as a toggle. setChecked stores the
 * flag and swaps the icon between the up and down drawables, while isChecked only reads the flag
 * back. Both constructors inflate the same layout in initView, so the child views exist before any
 * setter runs.
 */
package com.mf.mfhr.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.mfhr.R;

public class FilterButton extends LinearLayout {

	private ImageView ivIcon;
	private TextView tvTitle;
	
	private boolean isChecked;
	
	public FilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public String getText() {
		String text = "";
		if (tvTitle != null) {
			text = tvTitle.getText().toString();
		}
		return text;
	}
	
	public FilterButton(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		// Inflating with a null parent drops the layout root's own layout attributes, so addView
		// gives the group default LinearLayout parameters.
		LinearLayout group = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.filter_button, null);
		tvTitle = (TextView) group.findViewById(R.id.tv_title);
		ivIcon = (ImageView) group.findViewById(R.id.iv_icon);
		addView(group);
	}

	public void setChecked(boolean isChecked) {
		if (isChecked) {
			this.isChecked = true;
			ivIcon.setBackgroundResource(R.drawable.icon_up_triangle);
		} else {
			this.isChecked = false;
			ivIcon.setBackgroundResource(R.drawable.icon_down_triangle_green);
		}
	}
	
	public boolean isChecked() {
		return this.isChecked;
	}
	
	public void setText(String text) {
		// Null or empty text leaves the current title in place.
		if (!TextUtils.isEmpty(text)) {
			tvTitle.setText(text);
		}
	}
	
	public void setTextColor(String color) {
		if (tvTitle != null && !TextUtils.isEmpty(color)) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
			// as "#GG0000".
			tvTitle.setTextColor(Color.parseColor(color));
		}
	}
	
	public void setIvIconBlackBackground(int resId) {
		// A later setChecked call replaces this background with one of the two arrow drawables.
		ivIcon.setBackgroundResource(resId);
	}
	
}
