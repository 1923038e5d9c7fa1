/*
 * Shows one job category, received as the JOB_DETAILS extra, in two panes: a list of its subgroups
 * and a flow of chips for the entries in the selected subgroup. currentIndex links the two panes:
 * a tap on a list row updates it, redraws the list highlight and rebuilds the chips. The chip
 * whose code matches the selectedJobCode preference is drawn as checked. Tapping a chip stores its
 * code there and returns the entry as backData with RESULT_OK, cancel returns result 14, and back
 * finishes with no result set.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.bean.JobTypesBean;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.ui.widget.FlowLayout;

import java.util.List;

public class SelectJobDetailActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SelectJobDetailActivity";
    private JobTypesBean jobTypesBean;
    private ListView mJobDetailListView;
    private ImageView mBackImageView;
    private TextView mTitleTextView;
    private JobDetailAdapter jobDetailAdapter;
    private FlowLayout mContainerFlowLayout;
    /**
     * Index of the highlighted subgroup; it starts at 0 to match the chips built in onCreate.
     */
    private int currentIndex = 0;
    /**
     * Code chosen on an earlier visit, read once at creation and compared case-insensitively with
     * each chip's code.
     */
    private String selectedJobCode;
    private int spacing = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job_detail);

        // Cast back from the Serializable extra put by SelectJobActivity; onCreate reads it at
        // once, so the extra must be present.
        jobTypesBean = (JobTypesBean) getIntent().getSerializableExtra("JOB_DETAILS");
        mBackImageView = (ImageView) findViewById(R.id.iv_back);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mJobDetailListView = (ListView) findViewById(R.id.lv_job_detail);
        mContainerFlowLayout = (FlowLayout) findViewById(R.id.fl_container);

        mBackImageView.setOnClickListener(this);
        mTitleTextView.setText(jobTypesBean.getName());
        selectedJobCode = PreferenceUtils.getPreferences("selectedJobCode", "");


        jobDetailAdapter = new JobDetailAdapter();
        mJobDetailListView.setAdapter(jobDetailAdapter);

        // Converts 8 dp to pixels for the current screen and truncates the result: at density 2.0
        // this gives 16.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Builds the chips for the first subgroup, so the category must have at least one
        // subgroup.
        generalFlowLayout(0);

        mJobDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already highlighted does nothing, so its chips are not
                // rebuilt.
                if (position != currentIndex) {
                    currentIndex = position;
                    jobDetailAdapter.notifyDataSetChanged();
                    Log.d(TAG, String.valueOf(jobTypesBean.getVal().get(position).getVal()));
                    generalFlowLayout(position);
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    private void generalFlowLayout(int position) {
        List<JobTypesBean> values = jobTypesBean.getVal().get(position).getVal();
        // Clears the previous subgroup's chips first so they never pile up; a null or empty
        // subgroup leaves the flow empty.
        mContainerFlowLayout.removeAllViews();
        if (values == null || values.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < values.size(); i++) {
                final JobTypesBean jobDetail = values.get(i);
                TextView textView = new TextView(this);
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                lp.horizontalSpacing = spacing;
                lp.verticalSpacing = spacing;
                textView.setLayoutParams(lp);

                // The size is in scaled pixels, the unit setTextSize uses by default.
                textView.setTextSize(12);
                textView.setText(jobDetail.getName());

                if (jobDetail.getCode().equalsIgnoreCase(selectedJobCode)) {
                    textView.setBackgroundResource(R.drawable.flow_bg_checked);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    textView.setBackgroundResource(R.drawable.flow_bg_normal);
                    textView.setTextColor(Color.parseColor("#000000"));
                }
                mContainerFlowLayout.addView(textView);
                textView.setTag(jobDetail);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the tapped chip as checked for the moment before this screen
                        // closes; the stored code makes it show as checked on later visits too.
                        view.setBackgroundResource(R.drawable.flow_bg_checked);
                        JobTypesBean jobDetail = (JobTypesBean) view.getTag();
                        PreferenceUtils.putPreferences("selectedJobCode", jobDetail.getCode());
                        Intent intent = new Intent();
                        intent.putExtra("backData", jobDetail);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // Result 14 makes SelectJobActivity finish as well, so cancel closes both screens,
                // while back gives RESULT_CANCELED and leaves the category list open.
                setResult(14);
                finish();
                break;
            default:
                break;
        }
    }

    public class JobDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per subgroup of the received category.
            return jobTypesBean.getVal().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobDetailViewHolder jobDetailViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectJobDetailActivity.this).inflate(R.layout.item_job_detail, parent, false);
                jobDetailViewHolder = new JobDetailViewHolder();
                jobDetailViewHolder.jobText = (TextView) convertView.findViewById(R.id.tv_job_detail);

                convertView.setTag(jobDetailViewHolder);
            } else {
                jobDetailViewHolder = (JobDetailViewHolder) convertView.getTag();
            }
            jobDetailViewHolder.jobText.setText(jobTypesBean.getVal().get(position).getName());

            // Both branches set the text and background colours because recycled rows keep
            // whatever colours an earlier position set.
            if (position == currentIndex) {
                jobDetailViewHolder.jobText.setTextColor(0xff20c9ac);
                jobDetailViewHolder.jobText.setBackgroundColor(0xffffffff);
            } else {
                jobDetailViewHolder.jobText.setTextColor(0xff000000);
                jobDetailViewHolder.jobText.setBackgroundColor(0x00000000);
            }


            return convertView;
        }
    }

    public class JobDetailViewHolder {
        public TextView jobText;
    }
}
