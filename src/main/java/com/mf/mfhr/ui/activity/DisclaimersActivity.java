/*
 * Shows the activity_disclaimers layout under the shared title bar, with the back button
 * relabelled for this page. Back only finishes the screen, and nothing is returned to the caller.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mf.mfhr.R;

/**
 * Static disclaimer page opened from the login screen.
 */
public class DisclaimersActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimers);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView backTextView = (TextView) findViewById(R.id.tv_back);
        backTextView.setText(R.string.activity_disclaimers_back);
        backTextView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_disclaimers_title);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener, so other ids never arrive here.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
