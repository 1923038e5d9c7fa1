/*
 * Final screen of the scan-code flow, opened for a result by ScanCodeActivity. Its confirm button
 * returns RESULT_OK and finishes; ScanCodeActivity and then ScanCodeTipsActivity pass that on by
 * finishing too. The back key finishes without a result, so the callers stay open. The help label
 * opens ScanCodeHelpActivity as a plain child screen.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mf.mfhr.R;

public class ScanCodeCompleteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_complete);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView leftTextView = (TextView) this.findViewById(R.id.tv_back);
        String preTitle = this.getIntent().getStringExtra("preTitle");
        // The back label shows the caller's title from the "preTitle" extra when it has at most
        // four characters, and the generic back text otherwise; a missing or empty extra is passed
        // to setText unchanged. For example, a five-character title becomes the generic label.
        if (!TextUtils.isEmpty(preTitle)) {
            if (preTitle.length() > 4) {
                leftTextView.setText("返回");
            } else {
                leftTextView.setText(preTitle);
            }
        } else {
            leftTextView.setText(preTitle);
        }
        leftTextView.setOnClickListener(this);
        // The label is set up but hidden, so on this screen the back key is the only way to leave
        // without confirming.
        leftTextView.setVisibility(View.INVISIBLE);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText("示例招聘网页版");
        TextView rightTextView = (TextView) this.findViewById(R.id.tv_right);
        rightTextView.setText("帮助");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        View scanCodeCompleteView = this.findViewById(R.id.tv_scan_code_complete);
        scanCodeCompleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_back:
                ScanCodeCompleteActivity.this.finish();
                break;
            case R.id.tv_right:
                intent = new Intent(ScanCodeCompleteActivity.this, ScanCodeHelpActivity.class);
                ScanCodeCompleteActivity.this.startActivity(intent);
                break;
            case R.id.tv_scan_code_complete:
                ScanCodeCompleteActivity.this.setResult(RESULT_OK);
                ScanCodeCompleteActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ScanCodeCompleteActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
