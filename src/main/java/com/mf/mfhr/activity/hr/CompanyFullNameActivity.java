/*
 * Edit screen for a company's full name, opened with the current value in the fullName extra and
 * returning the edited value in the mFullName extra. A text watcher keeps a live character count
 * and trims input beyond 50 counted characters. The on-screen back control and the hardware back
 * key share one check: a trimmed, non-empty text that differs from the starting value leads to a
 * discard prompt. Save refuses empty text and returns a result only when the name changed.
 */
package com.mf.mfhr.activity.hr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.dialog.MFHRAlertDialog;
import com.mf.mfhr.tools.ToastUtils;
import com.mf.mfhr.tools.Utils;

/**
 * 公司全称编辑页面
 * */
public class CompanyFullNameActivity extends Activity implements View.OnClickListener {
	private FrameLayout mBack;
	private TextView mTitle;
	private TextView mSave;
	private EditText mName;	
	private InputMethodManager imm;
	private MFHRAlertDialog dialog;
	/**
	 * Value the editor started from; the unsaved-change checks and the save shortcut compare the
	 * trimmed text against it.
	 */
	private String mFullName;
	private TextView mCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_full);
		mFullName = getIntent().getStringExtra("fullName");
		// A missing extra and the placeholder text 请填写 are both turned into empty, so the checks
		// below treat them as no name.
		if (mFullName==null||"请填写".equals(mFullName)) {
			mFullName = "";
		}
		findViewById();
	}
	private void findViewById(){
		mBack = (FrameLayout) findViewById(R.id.fl_back);
		mBack.setOnClickListener(this);		

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("公司全称");
		
		mSave = (TextView) findViewById(R.id.tv_save);
		mSave.setVisibility(View.VISIBLE);
		mSave.setOnClickListener(this);
		
		mName = (EditText) findViewById(R.id.et_company_full);
		mName.setText(mFullName);
		mCount = (TextView) findViewById(R.id.tv_company_count);	
		// Seeds the counter from the starting text so it is right before any edit fires the
		// watcher.
		mCount.setText(String.valueOf(Utils.matchChineseAndEnglishChar(mFullName.toString().trim())));
		// 字数限制
		mName.addTextChangedListener(new TextWatcher() {
			private int count;
			private int currentSelection;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mName.getSelectionStart();// 返回所选区域的头部。
				selectionEnd = mName.getSelectionEnd();// 返回所选区域的尾部。
				count = Utils.matchChineseAndEnglishChar(s.toString().trim());
				// The limit of 50 applies to the count from Utils.matchChineseAndEnglishChar on
				// the trimmed text, not to the raw string length.
				if (count > 50) {
					ToastUtils.showToast("字符个数超范围了！");
					mName.removeTextChangedListener(this);// 先移除监听，防止setText()的死循环。在设置值，在加监听。
					currentSelection = selectionStart;
					// Each pass deletes the character just before the cursor and recounts. For
					// example, a paste at the end that brings the count to 53 takes three passes
					// if each removed character counts as one. If the cursor reaches the start
					// first, the loop stops with the count still above 50.
					while (count > 50 && currentSelection > 0) {
						s.delete(currentSelection - 1, currentSelection);
						currentSelection--;
						count = Utils.matchChineseAndEnglishChar(s.toString().trim());
					}
					
					mName.setText(s);
					mName.addTextChangedListener(this);
					
					// Puts the cursor where deletion stopped, after setText has replaced the
					// content.
					mName.setSelection(currentSelection);
					mCount.setText(String.valueOf(count));
				} else {
					mCount.setText(String.valueOf(count));
				}
			}
		});
		
	}
		
	@Override
	public void onClick(View view) {		
		switch (view.getId()) {
		case R.id.fl_back:
			String name = mName.getText().toString().trim();
			// Text cleared to empty is treated as nothing to lose, so the screen closes without a
			// prompt.
			if (!TextUtils.isEmpty(name)&&!name.equals(mFullName)) {
				showDialog();
			}else{
				finish();
			}
			break;		
		case R.id.tv_save:
			String name1 = mName.getText().toString().trim();
			// Empty names are refused. An unchanged name closes without calling setResult, so the
			// caller gets the default cancelled result.
			if (TextUtils.isEmpty(name1)) {
				ToastUtils.showToast("公司全称不能为空！");
				return;
			}else if (name1.equals(mFullName)) {
				finish();
				return;
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("mFullName", name1);
			// -1 is Activity.RESULT_OK. The name is put on the launching intent, so the caller
			// gets back its original extras plus mFullName.
			setResult(-1, getIntent().putExtras(bundle));
			finish();
			break;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fetched on the first touch that reaches the activity, which is one no view consumed;
		// each such touch hides the keyboard.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(mName.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first event of a held back key and repeats the back control's
		// unsaved-change check. It returns true so the default back handling is skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			String name = mName.getText().toString().trim();
			if (!TextUtils.isEmpty(name)&&!name.equals(mFullName)) {
				showDialog();
			}else{
				finish();
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	// 未保存提示弹窗
	private void showDialog() {
		// A new dialog is built on each call; the discard button closes the screen, and cancel
		// only dismisses the dialog.
		dialog = new MFHRAlertDialog(this);
		dialog.setMessage("填写内容未保存\n是否放弃？");
		dialog.setPositiveButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
