/*
 * Lets the user edit a company full name and return it to the calling screen. onCreate reads the
 * "fullName" extra, treating null or the "请填写" placeholder as empty, then initWidget fills the
 * EditText and a character counter and attaches a watcher that caps the count at 50. Save returns
 * the trimmed text under "mFullName" with RESULT_OK only when it differs from the starting value
 * held in mFullName. Back, from the header label or the hardware key, leaves at once when nothing
 * changed and otherwise calls showModifyDialog.
 */
package com.mf.mfhr.ui.activity.hr;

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
import android.widget.TextView;

import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

public class CompanyFullNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText mName;
    private TextView mBack;
    private TextView mSave;
    private TextView mTitle;
    private TextView mCount;
    /*保存的公司名称*/
    private String mFullName;
    private InputMethodManager imm;
    private MCHRAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_full);

        mFullName = getIntent().getStringExtra("fullName");
        // The placeholder counts as no name, so an untouched field starts empty with the counter
        // at 0.
        if (null == mFullName || "请填写".equals(mFullName)) {
            mFullName = "";
        }
        initWidget();

    }

    @Override
    protected void initWidget() {
        mBack = (TextView) findViewById(R.id.tv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("公司全称");
        mSave = (TextView) findViewById(R.id.tv_right);
        mSave.setVisibility(View.VISIBLE);
        mSave.setOnClickListener(this);

        mName = (EditText) findViewById(R.id.et_company_full);
        mName.setText(mFullName);
        mCount = (TextView) findViewById(R.id.tv_company_count);
        // The starting count uses the same measure on trimmed text that the watcher applies after
        // each edit.
        mCount.setText(String.valueOf(CommonUtils.matchChineseAndEnglishChar(mFullName.toString().trim())));

        mName.addTextChangedListener(new TextWatcher() {
            private int currentSelection;
            private int selectionStart;
            private int selectionEnd;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read after the edit, so for one typed character the caret sits just past it.
                selectionStart = mName.getSelectionStart();
                selectionEnd = mName.getSelectionEnd();

                //超过50个字符时删掉刚输入的字符
                count = CommonUtils.matchChineseAndEnglishChar(s.toString().trim());
                // Over the limit, the character before the caret is dropped: with the caret at 51
                // after typing, delete(50, 51) removes the new character. The watcher is detached
                // while setText runs so the reset does not re-enter afterTextChanged, then
                // reattached. The counter keeps its old value in this branch.
                if (count > 50) {
                    ToastUtils.showToast("字符个数超范围了！");
                    s.delete(selectionStart - 1, selectionEnd);
                    currentSelection = selectionEnd;
                    mName.removeTextChangedListener(this);
                    mName.setText(s);
                    mName.addTextChangedListener(this);
                    mName.setSelection(currentSelection);
                } else {
                    mCount.setText(String.valueOf(count));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Trimmed text is compared, so adding only surrounding spaces counts as unchanged;
                // an emptied field also exits without prompting.
                String beforeName = mName.getText().toString().trim();
                if (TextUtils.isEmpty(beforeName) || beforeName.equals(mFullName)) {
                    finish();
                } else {
                    showModifyDialog();
                }
                break;
            case R.id.tv_right:
                String fullName = mName.getText().toString().trim();
                // An empty name keeps the screen open with a toast; an unchanged name finishes
                // without setting a result, so the caller gets the default canceled result.
                if (TextUtils.isEmpty(fullName)) {
                    ToastUtils.showToast("公司全称不能为空！");
                } else {
                    if (fullName.equals(mFullName)) {
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("mFullName", fullName);
                        // The launching intent is reused, so extras passed in come back beside the
                        // new name.
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 reacts only to the first key-down of a held key; returning true consumes
        // it so the default handling does not also finish the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            String beforeName = mName.getText().toString().trim();
            if (TextUtils.isEmpty(beforeName) || beforeName.equals(mFullName)) {
               finish();
            }else {
                showModifyDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否放弃当前编辑弹框
     */
    private void showModifyDialog() {
        // A new dialog is built on each call: "放弃" dismisses it and finishes, while "取消" only
        // dismisses it and keeps the edit.
        dialog = new MCHRAlertDialog(this);
        dialog.setMessage("填写内容没有保存\n是否放弃？");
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

    /**
     * 点击屏幕隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The manager is fetched on the first touch and cached; touches that reach the activity
        // hide the keyboard opened for the field.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mName.getWindowToken(), 0);// 隐藏键盘
        return super.onTouchEvent(event);
    }
}
