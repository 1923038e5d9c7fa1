/*
 * Offers ways to start a resume. Two import entries open ImportResumeActivity with resume_flag 1
 * or 2, the write button opens EducationActivity, and skip jumps to MainActivity. A myFlag extra
 * of 1 switches the page to import-only mode by hiding the step sections and relabelling the bar.
 * The activity registers with ActivityApplicationUtil on create and removes itself on destroy.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mf.mfhr.R;

/**
 *创建简历
 * 
 */
public class CreateResumeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initWidget() {
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("求职意向");
		tv_back.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("创建简历");

		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("跳过");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);

		LinearLayout ll_resume_import_zlzp = (LinearLayout) findViewById(R.id.ll_resume_import_zlzp);
		ll_resume_import_zlzp.setOnClickListener(this);

		View ll_resume_import_qcwy = findViewById(R.id.ll_resume_import_qcwy);
		ll_resume_import_qcwy.setOnClickListener(this);

		View btn_resume_write = findViewById(R.id.btn_resume_write);
		btn_resume_write.setOnClickListener(this);

		Intent intent = getIntent();
		int myFlag = intent.getIntExtra("myFlag", 0);
		// With myFlag 1, the step sections are hidden, the spacer is shown, and skip and the write
		// button are removed. A missing extra defaults to 0 and keeps the full layout.
		if (myFlag == 1) {
			findViewById(R.id.ll_create_resume_step1).setVisibility(View.GONE);
			findViewById(R.id.ll_create_resume_step2).setVisibility(View.GONE);
			findViewById(R.id.view_interval).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.tv_back)).setText("我的");
			((TextView) findViewById(R.id.tv_title)).setText("导入简历");

			((TextView) findViewById(R.id.tv_right)).setVisibility(View.GONE);
			findViewById(R.id.btn_resume_write).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.tv_back:// 返回
			finish();
			break;
		case R.id.tv_right:// 跳过
			// Skip opens the main screen and closes this one, so back does not return here.
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_resume_import_zlzp:
			// 导入智联简历
			intent = new Intent(this, ImportResumeActivity.class);
			// resume_flag tells ImportResumeActivity which import entry was picked: 1 for this
			// one, 2 for the other.
			intent.putExtra("resume_flag", 1);
			startActivity(intent);
			break;
		case R.id.ll_resume_import_qcwy:
			// 导入前程无忧简历
			intent = new Intent(this, ImportResumeActivity.class);
			intent.putExtra("resume_flag", 2);
			startActivity(intent);
			break;
		case R.id.btn_resume_write:
			// 直接填写简历
			intent = new Intent(this, EducationActivity.class);
			// class_flag names this screen as the caller for EducationActivity.
			intent.putExtra("class_flag", "CreateResumeActivity");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_resume);
		// Registered before initWidget and paired with removeActivity in onDestroy.
		ActivityApplicationUtil.getInstance().addActivity(this);
		initWidget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityApplicationUtil.getInstance().removeActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Applies the import-only layout when the activity is reused with a new intent; the
		// visibility of skip and the write button is left as it was.
		int myFlag = intent.getIntExtra("myFlag", 0);
		if (myFlag == 1) {
			findViewById(R.id.ll_create_resume_step1).setVisibility(View.GONE);
			findViewById(R.id.ll_create_resume_step2).setVisibility(View.GONE);
			findViewById(R.id.view_interval).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.tv_back)).setText("我的");
			((TextView) findViewById(R.id.tv_title)).setText("导入简历");
		}
	}
}
