/*
 * Lists the top-level job categories and relays a pick made in SelectJobDetailActivity back to
 * this screen's own caller. Categories come from the JOB_TYPES preference, or from the server when
 * nothing usable is cached, and the adapter reads them through the shared jtb field. Tapping a row
 * sends that category to the detail screen. A RESULT_OK reply is forwarded unchanged and this
 * screen closes, while result 14 closes it without setting a result.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.JobTypeBean;
import com.mf.mfhr.bean.JobTypesBean;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;

public class SelectJobActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SelectJobActivity";
    private ListView mJobListView;
    private ImageView mBackImageView;
    private JobAdapter mJobAdapter;
    /**
     * Request code used for the detail screen; onActivityResult acts only on replies that carry
     * it.
     */
    private int requestCode = 0;
    public JobTypeBean jtb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job);

        mBackImageView = (ImageView) findViewById(R.id.iv_back);
        mBackImageView.setOnClickListener(this);

        mJobListView = (ListView) findViewById(R.id.lv_job);

        String JobTypes = PreferenceUtils.getPreferences("JOB_TYPES","");

        jtb = JSON.parseObject(JobTypes, JobTypeBean.class);
        // A null parse means nothing usable is cached; the fetch replies asynchronously after
        // mJobAdapter below is assigned, because the callback is delivered on this UI thread once
        // onCreate returns.
        if(jtb == null){
            //本地没有缓存的职位类别时从服务器获取
            getJobType();
        }
        mJobAdapter = new JobAdapter();
        mJobListView.setAdapter(mJobAdapter);

        mJobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only when jtb is set, because getCount reports 0 while it is null.
                JobTypesBean jt = jtb.getJobTypes().get(position);
                Intent intent = new Intent(SelectJobActivity.this, SelectJobDetailActivity.class);
                intent.putExtra("JOB_DETAILS", jt);
                startActivityForResult(intent, requestCode);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK passes the detail screen's backData intent straight through, and 14 is the
        // code its cancel button sets; any other result, such as back from the detail screen,
        // leaves this list open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == this.requestCode && resultCode == 14) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    public class JobAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until category data exists, so the list can be shown before the
            // fetch returns.
            return jtb == null ? 0 : jtb.getJobTypes().size();
        }

        @Override
        public Object getItem(int positon) {
            return positon;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            JobViewHolder jobViewHolder = null;
            // Recycled rows reuse the holder stored in the view's tag instead of looking the views
            // up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectJobActivity.this).inflate(R.layout.item_select_job, parent, false);
                jobViewHolder = new JobViewHolder();
                jobViewHolder.jobText = (TextView) convertView.findViewById(R.id.tv_job);
                jobViewHolder.jobDetailText = (TextView) convertView.findViewById(R.id.tv_job_detail);
                convertView.setTag(jobViewHolder);
            } else {
                jobViewHolder = (JobViewHolder) convertView.getTag();
            }
            jobViewHolder.jobText.setText(jtb.getJobTypes().get(position).getName());
            // Joins the category's sub-entry names with " | ": names A, B and C give "A | B | C",
            // a single name gives no separator, and an empty list gives empty text.
            List<JobTypesBean> jt = jtb.getJobTypes().get(position).getVal();
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<jt.size();i++){
                sb.append(jt.get(i).getName());
		        if(i != jt.size() - 1){
                    sb.append(" | ");
                }
            }
            jobViewHolder.jobDetailText.setText(sb);
            return convertView;
        }
    }


    public class JobViewHolder {
        public TextView jobText;
        public TextView jobDetailText;
    }

    private void getJobType() {
        String JSONDateUrl;
        // The path carries 0.0.0 when no data is loaded, otherwise the version of the loaded data.
        if (jtb == null) {
            JSONDateUrl = "http://www.app-host.example/app/category/0.0.0";
        } else {
            JSONDateUrl = "http://www.app-host.example/app/category/" + jtb.getVersion();
        }
        MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.GET, JSONDateUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        BaseResponse br = JSON.parseObject(response.toString(), BaseResponse.class);
                        Log.e("JSON", JSON.toJSONString(br));
                        if (br.getCode() == 0) {
                            // Code 0 replaces jtb and refreshes the list in every case, but the
                            // raw result is cached under JOB_TYPES only when isNeedUpdate is true;
                            // non-zero codes and request errors leave the list as it was.
                            jtb = JSON.parseObject(br.getResult(), JobTypeBean.class);
                            if (jtb.isNeedUpdate()) {
                                PreferenceUtils.putPreferences("JOB_TYPES", br.getResult());
                            }
                            mJobAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Volley neither stores nor serves a cached copy of this reply.
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }


}
