/*
 * Static help page with a back label and a title; each visit and each exit is reported through
 * CommonUtils.initStatistics, and the same code is saved under "spm_origin" in preferences.
 * onResume records the page-view code, so returning from another screen counts as another view.
 * The on-screen back label and the hardware back key share one exit path that records the click
 * code and then finishes.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.CommonUtils;

public class PointHelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_help);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView backTextView = (TextView) this.findViewById(R.id.tv_back);
        backTextView.setText("积分管理");
        backTextView.setOnClickListener(this);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText("什么是积分？");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // These are the same two calls as in onKeyDown, so both ways of leaving report the
                // same click code.
                CommonUtils.initStatistics(this, ".111.3.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.3.2.1");
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.initStatistics(this, ".111.3.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".111.3.1.1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero acts only on the first event of a press, so holding the key
        // finishes and reports once; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(this, ".111.3.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".111.3.2.1");
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
