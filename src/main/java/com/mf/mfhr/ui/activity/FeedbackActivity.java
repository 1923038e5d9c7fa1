/*
 * Collects a free-text feedback message, caps it at 400 trimmed characters with a live counter,
 * and posts it as JSON to the feedback endpoint. The JSON carries the user's stored mobile, user
 * ID, login identity and device brand and model. The login identity is read from preferences in
 * onCreate before initWidget runs, because initWidget and the copy button both branch on it: "1"
 * and "2" get a group hint and a copyable number, and any other value gets neither. The title back
 * button and the hardware back key go through the same check: non-empty trimmed text leads to the
 * discard dialog, and empty text finishes directly.
 */
package com.mf.mfhr.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Last login identity from preferences, or an empty string when unset; only "1" and "2" change
     * behaviour.
     */
    private String userIdentity;
    private MFHRAlertDialog mfDialog;
    /**
     * Fetched lazily on the first touch that reaches the activity, then reused.
     */
    private InputMethodManager imm;
    private EditText feedbackContentEdit;
    private TextView feedbackCountText;

    /**
     * 提交反馈意见，调用会有网络请求
     */
    private void commitFeedback(final boolean isTip){
        // Trimmed, so whitespace-only input counts as empty. isTip gates every piece of UI: with
        // false, the empty-input toast, progress dialog, success dialog and error toast are all
        // skipped.
        String content = feedbackContentEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(content)){
            if(isTip)
                showDialog("正在提交中...");
            JSONObject json = new JSONObject();
            // A JSONException is only printed; the request is still sent with whatever fields were
            // added before it.
            try {
                json.put("suggestDetail",content);
                json.put("suggestMobile", PreferenceUtils.getString("mobile",""));
                json.put("userID",PreferenceUtils.getString("userID",""));
                json.put("suggestIdentity",userIdentity);
                json.put("suggestPlatform","1202");
                // Brand and model are joined with no separator.
                json.put("suggestEnv", Build.BRAND + Build.MODEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/suggestInfo/insert.json", json, false, null, new ResultCallback() {
                @Override
                public void callback(Object obj, int code, String msg, boolean befError) {
                    if(isTip)
                        hideDialog();
                    // Only a 200 code with isTip shows the thank-you dialog, whose button finishes
                    // the activity; any other code shows the server message as a toast.
                    if(code==200&&isTip){
                        DialogUtils.showSureDialog(FeedbackActivity.this,null,"感谢您的反馈\n我们将尽快处理", "确定",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }else if(isTip){
                        ToastUtils.showToast(msg);
                    }
                }
            });
        }else{
            if(isTip)
                ToastUtils.showToast("反馈意见的内容不能为空！");
        }
    }

    /**
     * 复制文本到剪切板
     */
    private void copyText(String copyContent){
        // The clip label is null, and the toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData plainText = ClipData.newPlainText(null,copyContent);
        clipboard.setPrimaryClip(plainText);
        ToastUtils.showToast("已复制到剪切板");
    }

    /**
     * 已编辑内容，没有提交，退出时界面询问提示
     */
    private void showModifyDialog(){
        // A new dialog is built on each call. The positive button dismisses it and finishes, which
        // discards the text; the negative one only dismisses, leaving the text and the screen in
        // place.
        mfDialog = new MFHRAlertDialog(this);
        mfDialog.setMessage("内容尚未提交，确定放弃？");
        mfDialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfDialog.dismiss();
                finish();
            }
        });
        mfDialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfDialog.dismiss();
            }
        });
    }

    @Override
    protected void initWidget() {
        TextView tvBack = (TextView)findViewById(R.id.tv_back);
        tvBack.setText("我的");
        tvBack.setOnClickListener(this);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("意见反馈");
        TextView tvRight = (TextView)findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        tvRight.setOnClickListener(this);
        // Identities other than "1" and "2" keep the layout's default text.
        if("1".equals(userIdentity))
            ((TextView)findViewById(R.id.tv_feedback_identity)).setText("您还可以加入示例应用用户群100000001");
        else if("2".equals(userIdentity))
            ((TextView)findViewById(R.id.tv_feedback_identity)).setText("您还可以加入示例应用企业用户群100000002");
        findViewById(R.id.tv_feedback_copy_group).setOnClickListener(this);
        feedbackContentEdit = (EditText)findViewById(R.id.et_feedback_content);
        feedbackCountText = (TextView)findViewById(R.id.tv_feedback_count);
        // Counts the trimmed length, so leading and trailing spaces are free. Over 400, it deletes
        // from one before the cursor to the selection end. For example, typing one character at
        // the end of a 400-character text gives start=end=401, so delete(400,401) removes it. The
        // listener is detached around setText so re-setting the text does not re-enter this
        // method, and the cursor is then put back at the pre-delete end. The counter is not
        // updated on this path.
        feedbackContentEdit.addTextChangedListener(new SimpleTextWatcher() {
            private int currentSelection;
            private int selectionStart;
            private int selectionEnd;
            private int count;
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = feedbackContentEdit.getSelectionStart();
                selectionEnd = feedbackContentEdit.getSelectionEnd();
                count = s.toString().trim().length();
                if(count>400){
                    ToastUtils.showToast("请不要超过400个字哦！");
                    s.delete(selectionStart - 1, selectionEnd);
                    currentSelection=selectionEnd;
                    feedbackContentEdit.removeTextChangedListener(this);
                    feedbackContentEdit.setText(s);
                    feedbackContentEdit.addTextChangedListener(this);
                    feedbackContentEdit.setSelection(currentSelection);
                }else{
                    feedbackCountText.setText(String.valueOf(count));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_back:
                if(feedbackContentEdit.getText().toString().trim().length()>0){
                    showModifyDialog();
                }else{
                    finish();
                }
                break;
            case R.id.tv_right:
                commitFeedback(true);
                break;
            // Copies the same number as the hint in initWidget; other identities copy nothing.
            case R.id.tv_feedback_copy_group:
                if("1".equals(userIdentity)){
                    copyText("100000001");
                }else if("2".equals(userIdentity)){
                    copyText("100000002");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        // Must run after setContentView and before initWidget, which uses both the views and this
        // value.
        userIdentity = PreferenceUtils.getString("lastLoginIdentity","");
        initWidget();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled; repeats from a held key fall through to
        // super. Returning true consumes the key, so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(feedbackContentEdit.getText().toString().trim().length()>0){
                showModifyDialog();
            }else{
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Reached only for touches no child view consumed, such as outside the edit box. It hides
        // the keyboard and still passes the event on.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(feedbackContentEdit.getWindowToken(),0);
        return super.onTouchEvent(arg0);
    }
}
