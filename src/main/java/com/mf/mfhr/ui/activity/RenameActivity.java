/*
 * Single-action screen whose button and hardware back key do the same thing: store false under
 * "modifyAppName" in preferences, return RESULT_OK to the caller and finish. Because both exits
 * give the same result, the caller cannot tell which one the user took.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mc.mchr.utils.PreferenceUtil;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;

public class RenameActivity extends BaseActivity implements View.OnClickListener {

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename);
        initWidget();
    }

    @Override
    protected void initWidget() {
        View renameView = this.findViewById(R.id.tv_rename);
        renameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rename:
                PreferenceUtil.put("modifyAppName", false);
                RenameActivity.this.setResult(RESULT_OK);
                RenameActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key acts, so the preference is written and the
        // result set once; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            PreferenceUtil.put("modifyAppName", false);
            RenameActivity.this.setResult(RESULT_OK);
            RenameActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
