/*
 * Shows the about page with a back link that finishes it. The version text is filled from the
 * package manager's versionName for this app, inserted into a formatted string.
 */
package com.mf.mfhr.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mf.mfhr.R;

/**
 * Static about page opened from the settings screen; shows the installed version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initWidget();
    }

    @Override
    protected void initWidget() {
        // initWidget runs after setContentView in onCreate, because these lookups need the
        // inflated layout.
        TextView backTextView = (TextView) findViewById(R.id.tv_back);
        backTextView.setText(R.string.activity_about_us_back);
        backTextView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_about_us_title);
        try {
            // The app looks up its own package. If the lookup throws, the version view keeps
            // whatever text the layout gives it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_us_version)).setText(getString(R.string.activity_about_us_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
