/*
 * Shows the stored job category tree one level at a time in a ListView. Tapping a category with
 * children replaces the list with those children. Tapping a leaf returns it as the result and
 * closes the screen.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.JobTypesBean;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.tools.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Job category picker of the resume editor (EditHtmlActivity starts it for result): lists the
 * categories kept under "JOB_TYPES" (the category/0.0.0 reply), opens a category's sub-categories,
 * and hands the chosen one back as JSON under "JOB_TYPES".
 */
public class JobTypesActivity extends Activity {

	/**
	 * The level on screen now. Its indexes match the adapter rows, so a tap's position maps
	 * straight to a bean.
	 */
	private List<JobTypesBean> shown;
	private ListView lvJobTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_types);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvJobTypes = (ListView) findViewById(R.id.lv_job_types);
		lvJobTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Safe only because show sets shown and the adapter from the same list together.
				JobTypesBean picked = shown.get(position);
				// Going into a child level replaces the list in place. No history is kept, so the
				// back control closes the whole picker instead of going up one level.
				if (!ArrayUtils.isEmpty(picked.getVal())) {
					show(picked.getVal());
				} else {
					// The whole bean is serialized, including its val list, which may be empty or
					// null for a leaf.
					setResult(RESULT_OK, new Intent().putExtra("JOB_TYPES", JSON.toJSONString(picked)));
					finish();
				}
			}
		});
		// The stored JSON's jobTypes array becomes the top level shown when the screen opens.
		show(JSON.parseObject(PreferenceUtils.getPreferences("JOB_TYPES", "{}")).getJSONArray("jobTypes").toJavaList(JobTypesBean.class));
	}

	/**
	 * Updates shown before the adapter, so a click can never index a list other than the one on
	 * screen.
	 */
	private void show(List<JobTypesBean> types) {
		shown = types;
		List<String> names = new ArrayList<String>();
		for (JobTypesBean type : types) {
			names.add(type.getName());
		}
		lvJobTypes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
