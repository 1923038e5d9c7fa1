/*
 * Entry screen of the scan-code flow. Its start button opens ScanCodeActivity for a result and
 * finishes this screen when RESULT_OK comes back, which happens only after the completion screen
 * is confirmed; the help label opens ScanCodeHelpActivity. An image toggle flips isSelected, swaps
 * the icon, text and colour, and writes the new value under "scanCodeTips" in preferences on every
 * tap.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;

public class ScanCodeTipsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the ScanCodeActivity launch from the start button, checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_CODE_START = 0;
    private ImageView tipsImage;
    private TextView tipsText;
    /**
     * Starts false on each creation, so the first tap always selects. Each tap flips it and saves
     * it; for example, two taps leave false stored.
     */
    private boolean isSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_tips);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView leftTextView = (TextView) this.findViewById(R.id.tv_back);
        String preTitle = this.getIntent().getStringExtra("preTitle");
        // Titles of up to four characters are shown and longer ones are replaced by the generic
        // back text; a missing or empty extra is passed through.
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
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText("示例招聘网页版");
        TextView rightTextView = (TextView) this.findViewById(R.id.tv_right);
        rightTextView.setText("帮助");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        View scanCodeTipView = this.findViewById(R.id.tv_scan_code_tips_start);
        scanCodeTipView.setOnClickListener(this);
        tipsImage = (ImageView) this.findViewById(R.id.iv_scan_code_tips);
        tipsImage.setOnClickListener(this);
        tipsText = (TextView) this.findViewById(R.id.tv_scan_code_tips);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_back:
                ScanCodeTipsActivity.this.finish();
                break;
            case R.id.tv_right:
                intent = new Intent(ScanCodeTipsActivity.this, ScanCodeHelpActivity.class);
                ScanCodeTipsActivity.this.startActivity(intent);
                break;
            case R.id.tv_scan_code_tips_start:
                intent = new Intent(ScanCodeTipsActivity.this, ScanCodeActivity.class);
                ScanCodeTipsActivity.this.startActivityForResult(intent, REQUEST_CODE_SCAN_CODE_START);
                break;
            case R.id.iv_scan_code_tips:
                // The visuals are chosen from the old value before the flag flips: an unselected
                // state switches to the selected icon, the confirmation text and the primary
                // colour.
                if (isSelected) {
                    tipsImage.setImageResource(R.mipmap.details_icon_read);
                    tipsText.setText("点选以后不再提醒");
                    tipsText.setTextColor(getResources().getColor(R.color.third_text));
                } else {
                    tipsImage.setImageResource(R.mipmap.hello_selected);
                    tipsText.setText("已选中，以后不再提醒本页");
                    tipsText.setTextColor(getResources().getColor(R.color.primary));
                }
                isSelected = !isSelected;
                // Written after the flip, so the stored value matches what the screen now shows.
                PreferenceUtils.put("scanCodeTips", isSelected);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen; leaving ScanCodeActivity with back leaves the tips
        // visible.
        if (requestCode == REQUEST_CODE_SCAN_CODE_START && resultCode == RESULT_OK) {
            ScanCodeTipsActivity.this.finish();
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
            ScanCodeTipsActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
