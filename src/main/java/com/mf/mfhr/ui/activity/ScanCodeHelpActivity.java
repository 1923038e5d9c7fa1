/*
 * Static help page for the scan-code login, opened from the help label of the tips and completion
 * screens. The back label and the first back-key event both just finish it; it returns no result
 * because it is started without a request code.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mf.mfhr.R;

public class ScanCodeHelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_help);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView backTextView = (TextView) this.findViewById(R.id.tv_back);
        backTextView.setText("返回");
        backTextView.setOnClickListener(this);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText("扫码登录聊起来");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                ScanCodeHelpActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero limits the action to the first event of a press; other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ScanCodeHelpActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
