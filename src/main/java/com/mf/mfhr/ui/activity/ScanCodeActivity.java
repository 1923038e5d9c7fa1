/*
 * Middle step of the scan-code flow: it shows a placeholder message and, after a delay, opens
 * ScanCodeCompleteActivity for a result. When that screen returns RESULT_OK, this one passes
 * RESULT_OK to its own caller and finishes, so the chain can close together; any other result
 * leaves it open. The back label and the back key finish without setting a result.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mf.mfhr.R;

public class ScanCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_SCAN_CODE_COMPLETE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView leftText = (TextView) this.findViewById(R.id.tv_back);
        // The title is hidden; the back label carries the message text and still finishes the
        // screen when tapped.
        leftText.setText(null);
        leftText.setText("正在努力开发中，敬请期待！\n5s后将自动跳转到扫码完成界面中...");
        leftText.setOnClickListener(this);
        View titleView = this.findViewById(R.id.tv_title);
        titleView.setVisibility(View.INVISIBLE);
        // The runnable is posted on the view, so it still runs if the user leaves within the delay,
        // but it does not open the next screen once this one is finishing.
        leftText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ScanCodeActivity.this.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(ScanCodeActivity.this, ScanCodeCompleteActivity.class);
                ScanCodeActivity.this.startActivityForResult(intent, REQUEST_CODE_SCAN_CODE_COMPLETE);
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 identifies the screen opened above. A completion screen left with the
        // back key returns no OK, so this screen stays.
        if (requestCode == REQUEST_CODE_SCAN_CODE_COMPLETE && resultCode == RESULT_OK) {
            ScanCodeActivity.this.setResult(RESULT_OK);
            ScanCodeActivity.this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                ScanCodeActivity.this.finish();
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
            ScanCodeActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
