/*
 * Edits a self-evaluation text with a live counter capped at 500 trimmed characters. Input over
 * the limit is cut back by removing text just before the cursor; otherwise the counter shows
 * count/500. Save only checks for empty text, and touches that reach the activity hide the soft
 * keyboard.
 */
package com.mf.mfhr.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;

/**
 * 自我评价编辑页面
 * 
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_evaluate_content;
	private TextView tv_evaluate_count;
	/**
	 * Looked up on the first touch and reused afterwards.
	 */
	private InputMethodManager imm;

	/**
	 * 初始化所有控件
	 */
	private void findViewById() {
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("编辑简历");
		tv_back.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("自我评价");

		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		et_evaluate_content = (EditText) findViewById(R.id.et_evaluate_content);
		tv_evaluate_count = (TextView) findViewById(R.id.tv_evaluate_count);
	}

	private void processLogic() {

	};

	private void setListener() {
		et_evaluate_content.addTextChangedListener(new SimpleTextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private int currentSelection;
			private int count;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = et_evaluate_content.getSelectionStart();
				selectionEnd = et_evaluate_content.getSelectionEnd();
				// Counts the trimmed length, so leading and trailing spaces do not count toward
				// 500.
				count = s.toString().trim().length();
				if (count > 500) {
					ToastUtils.showToast("请不要超过500个字哦！");
					// Removes from one before the selection start to the selection end. For
					// example, typing the 501st character with the cursor at 501 deletes the range
					// 500 to 501.
					s.delete(selectionStart - 1, selectionEnd);
					currentSelection = selectionEnd;
					// The listener is detached while the text is written back, so setText does not
					// re-enter this method.
					et_evaluate_content.removeTextChangedListener(this);
					et_evaluate_content.setText(s);
					et_evaluate_content.addTextChangedListener(this);
					et_evaluate_content.setSelection(currentSelection);
				} else {
					tv_evaluate_count.setText(count + "/500");
				}
			}
		});
	}

	@Override
	protected void initWidget() {
		findViewById();
		processLogic();
		setListener();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Content is read trimmed, so whitespace-only text counts as empty.
		String content = et_evaluate_content.getText().toString().trim();
		switch (id) {
		case R.id.tv_back:// 返回
			if (!TextUtils.isEmpty(content)) {
				// 自我评价有内容
			}
			finish();
			break;
		case R.id.tv_right:// 保存
			if (TextUtils.isEmpty(content)) {
				// Empty content shows a warning toast.
				ToastUtils.showToast("评价内容不能为空！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		initWidget();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent receives only touches no child view consumed, so tapping outside the editor
		// hides the keyboard from the editor's window.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(et_evaluate_content.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
}
