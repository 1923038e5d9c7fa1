/*
 * Shows the job postings for the userID stored in preferences in a ListView with pull-to-refresh
 * and paging as the list is scrolled to its end. onResume and pull-to-refresh call loadDate(0) to
 * replace the list, and reaching the last row calls loadDate with an offset to append the next
 * page. The shared loading flag keeps requests from overlapping, and loadMoreTag stops further
 * paging once a short page arrives. Each response rewrites joblist in place and sets the footer
 * through switchFooteViewStatus. Header buttons go back, open the scan-code screens, or run
 * checkPublish's server check before publishing, and tapping a row opens JobDetailActivity.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.requests.GetJobPagesByUserIDRequest;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.JobDetailActivity;
import com.mf.mfhr.ui.activity.ScanCodeActivity;
import com.mf.mfhr.ui.activity.ScanCodeTipsActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HRJobManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Footer state used when a later page comes back short or empty: the footer stays attached and
     * shows only its text.
     */
    private static final int TAG_NOMORE_LOAD_CODE =1; //无更多数据 可以加载
    /**
     * Footer state used when the first page has fewer than 15 jobs: the footer is removed
     * entirely.
     */
    private static final int TAG_NOMORE_DATA_CODE =2; // 无数据了。不用加载更多了
    /**
     * Footer state used whenever a page has 15 or more jobs: the footer is attached and shows the
     * loading indicator instead of the text.
     */
    private static final int TAG_LOADDING_CODE =3; // 正在加载 可以显示loadding状态



    private ListView lvContent;
    private JobAdapter adapter;
    /**
     * Backing list handed to the adapter; loadDate clears and appends to this same instance, so
     * notifyDataSetChanged is enough to show the changes.
     */
    private List<ReviewJobInfoBean> joblist = new ArrayList<>();
    private TextView tv_title;
    private SwipeRefreshLayout srl_job_manager_refresh;
    private View footerView;
    private TextView foot_view_item_tv;
    private LinearLayout sdv_footer_loading;
    /**
     * Set to true before every loadDate call and back to false in its callback or early return, so
     * refresh and scroll never start a second request while one is in flight.
     */
    private boolean loading;
    /**
     * Intent extra naming the calling screen; it may be null, and the comparisons below call
     * equals on the literal so null falls into the default branch.
     */
    private String class_flag = "";
    private Dialog intentDialog;

    /**
     * Cleared once a short page is seen, so scroll-triggered loads stop; a first-page response or
     * onResume sets it back to true.
     */
    private boolean loadMoreTag = true ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_manager);
        initWidget();
    }

    @Override
    protected void initWidget() {
        //返回按钮

        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        lvContent = (ListView) findViewById(R.id.lvContent);

        // 获取哪个界面的返回
        class_flag = getIntent().getStringExtra("class_flag");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("管理职位");
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setImageResource(R.mipmap.computer_white);

        ivRight.setOnClickListener(this);
        findViewById(R.id.ll_manager_job_computer).setOnClickListener(this);

        //footer view
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view,lvContent,false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);

        //下拉刷新
        srl_job_manager_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_job_manager_refresh);

        // The caller flag picks the back-button label, and the title too for HRHomeFragment; an
        // unknown or missing flag shows "我的".
        if ("HRHomeFragment".equals(class_flag)) {

            tvBack.setText("人才");
            tv_title.setText("管理招聘职位");
        } else if ("PointManageActivity".equals(class_flag)) {
            tvBack.setText("积分管理");
        } else if ("ChatActivity".equals(class_flag)) {
            tvBack.setText("返回");
        } else {
            tvBack.setText("我的");
        }

        tvBack.setOnClickListener(this);
        //发布职位
        findViewById(R.id.ll_job_publish).setOnClickListener(this);

        //初始化listview
        initListView();

        // 设置下拉刷新
        srl_job_manager_refresh.setColorSchemeColors(getResources().getColor(R.color.primary));
        // The spinner's end offset is 16dp converted to pixels for the current screen density.
        srl_job_manager_refresh.setProgressViewOffset(true,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        srl_job_manager_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running, the spinner is cancelled at once rather than
                // queuing a second request.
                if (!loading) {
                    loading = true;
                    loadDate(0);
                } else {
                    srl_job_manager_refresh.setRefreshing(false);
                }
            }
        });

        // 滑到底部时加载更多
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on any scroll state change once the last visible position reaches the last
                // list position, footer included. With 15 jobs and the footer attached, getCount
                // is 16, so the next request starts at offset 15.
                if (!loading && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loading = true;
                    loadDate(view.getCount() - 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * 初始化ListView
     */
    private void initListView() {

        // The adapter is bound to joblist itself, so the list and adapter always share one data
        // set.
        adapter = new JobAdapter(this, R.layout.activity_jobs_hr, joblist);
        lvContent.setAdapter(adapter);

        lvContent.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //打开职位详情页面时，统计
                CommonUtils.initStatistics(HRJobManagerActivity.this, ".105.12.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".105.12.4.1");

                // A tap on the footer row gives position == joblist.size(), which this guard
                // ignores; the statistics above are still recorded for that tap.
                if (position >= joblist.size()) return;
                // getInvalidNum is the adapter's running count of active rows drawn since the last
                // reset, passed along with the tapped job's ID and the current title.
                JobDetailActivity.invoke(HRJobManagerActivity.this, HRJobManagerActivity.class.getSimpleName(), adapter.getInvalidNum(), joblist.get(position).jobID, tv_title.getText().toString());

            }
        });
    }


    /**
     * Does nothing until both views exist; callers check getFooterViewsCount first so the footer
     * is never added twice.
     */
    private void addOrDelFooterView(boolean flag){
        if (lvContent == null || footerView == null) return;
        if (flag){
            lvContent.addFooterView(footerView);
        } else {
            lvContent.removeFooterView(footerView);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.tv_back:

                //返回时，统计
                CommonUtils.initStatistics(this, ".105.12.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".105.12.2.1");

                // RESULT_OK is sent only when opened from HRHomeFragment; other callers get the
                // default result.
                if (("HRHomeFragment").equals(class_flag)) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;

            case R.id.iv_right:
            case R.id.ll_manager_job_computer:
                // Once scanCodeTips is stored as true the scanner opens directly; until then the
                // tips screen opens first with this screen's title as preTitle.
                Boolean scanCodeTips = PreferenceUtils.get("scanCodeTips", false);
                if (scanCodeTips) {
                    intent = new Intent(this, ScanCodeActivity.class);
                } else {
                    intent = new Intent(this, ScanCodeTipsActivity.class);
                    intent.putExtra("preTitle", "管理职位");
                }
                startActivity(intent);
                break;

            //发布职位
            case R.id.ll_job_publish:

                //职位发布点击，统计
                CommonUtils.initStatistics(this, ".105.12.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".105.12.3.1");

                checkPublish();
                break;


        }

    }

    /**
     * Asks the server whether the user may publish before opening the publish screen. Status 200
     * opens HRPublishInterviewChanceActivity, -124 shows the server message with a note to contact
     * the account manager, -125 offers identity authentication, and any other status shows the
     * message in a plain dialog.
     */
    public void checkPublish() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.get("userID",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/limit.json", jsonObject, false, null, new ResultCallback() {
            @Override
            public void callback(Object data, int status, String info, boolean isCache) {
                if (status == 200) {
                    HRPublishInterviewChanceActivity.invoke(HRJobManagerActivity.this, null, tv_title.getText().toString());
                } else if (status == -124) {
                    DialogUtils.showSureDialog(HRJobManagerActivity.this, "", info, "若今天还需发布，请联系你的客户经理", "确定", null);
                } else if (status == -125) {//没有企业认证
                    // The dialog is kept in a field so its own button listener can dismiss it
                    // before starting the authentication screen.
                    intentDialog = DialogUtils.showSureDialog(HRJobManagerActivity.this, "", info, "立刻认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentDialog.dismiss();
                            Intent i = new Intent(HRJobManagerActivity.this, IdentityAuthenticationActivity.class);
                            i.putExtra("preTitle", "管理职位");
                            i.putExtra("hrAvatar", PreferenceUtils.get("avatar", ""));
                            startActivity(i);
                        }
                    });
                } else {
                    DialogUtils.showSureDialog(HRJobManagerActivity.this, "", info, "确定", null);
                }
            }
        });


    }

    /**
     * 返回键统计
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        {
            // Only the first back event, not auto-repeats, logs the statistic and finishes; the
            // event is still passed to the superclass afterwards.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                //返回时，统计
                CommonUtils.initStatistics(this, ".105.12.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".105.12.2.1");

                if (("HRHomeFragment").equals(class_flag)) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //进到管理职位列表中，统计
        CommonUtils.initStatistics(this, ".105.12.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".105.12.1.1");


        // Every return to the screen reloads from offset 0 and re-enables paging; loading is
        // raised first so a scroll event during the request cannot start another.
        loading = true;
        loadMoreTag = true;
        loadDate(0);
    }

    /**
     * beginIndex is the offset sent with the request; 0 means replace the whole list and show the
     * refresh spinner, any other value appends a page.
     */
    private void loadDate(final int beginIndex) {

        // Once a short page has been seen, loadMoreTag stays false until onResume or a first-page
        // response sets it back, so later scroll requests return here without a network call;
        // a full reload from offset 0 always proceeds.
        if (!loadMoreTag && beginIndex != 0){
            loading = false;
            return;
        }

        // The spinner is shown only for full reloads; paging relies on the footer's loading
        // indicator instead.
        if (beginIndex == 0) {
            srl_job_manager_refresh.setRefreshing(true);
        }
        try {
            GetJobPagesByUserIDRequest getJobPagesByUserIDRequest = new GetJobPagesByUserIDRequest("/member/job/getJobPagesByUserID.json", PreferenceUtils.get("userID",""), beginIndex);
            UserApi.getInstance(MFHRApplication.getInstance()).getObject(getJobPagesByUserIDRequest, false, ReviewJobInfoBean.class, new ResultCallback() {
                @Override
                public void callback(Object data, int status, String info, boolean isCache) {
                    // loading is cleared before the status check, so a failed request still lets
                    // the next refresh or scroll retry.
                    loading = false;
                    MFArrayResponse mfArrayResponse = (MFArrayResponse) data;
                    if (srl_job_manager_refresh != null) {
                        srl_job_manager_refresh.setRefreshing(false);
                    }
                    if (status == 200) {
                        // First-page response: paging is re-enabled and the list is either
                        // replaced or emptied.
                        if (beginIndex == 0) {
                            loadMoreTag = true;
                            if (mfArrayResponse != null && !CollectionUtil.isEmpty(mfArrayResponse.data)) {
                                findViewById(R.id.tv_job_manager_publish).setVisibility(View.VISIBLE);
                                lvContent.setVisibility(View.VISIBLE);
                                joblist.clear();
                                joblist.addAll(mfArrayResponse.data);

                                adapter.setInvalidNum();
                                adapter.notifyDataSetChanged();
                                // 15 is the page-size threshold. With 12 jobs the footer is
                                // removed and paging stops; with 15 the loading footer is kept and
                                // the next scroll asks for offset 15.
                                if (joblist.size() < 15 ){
                                    switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
                                    loadMoreTag = false;
                                } else{
                                    switchFooteViewStatus(TAG_LOADDING_CODE);
                                }
                            } else {
                                // 没有职位的情况下不显示发布按钮
                                findViewById(R.id.tv_job_manager_publish).setVisibility(View.GONE);
                                // The list is emptied and redrawn; the footer state is left as it
                                // was.
                                joblist.clear();
                                adapter.setInvalidNum();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Later-page response: new jobs are appended after the existing ones.
                            if (!CollectionUtil.isEmpty(mfArrayResponse.data)) {
                                joblist.addAll(mfArrayResponse.data);
                                adapter.setInvalidNum();
                                adapter.notifyDataSetChanged();
                                // Example: offset 15 returning 15 jobs gives 30 rows and keeps the
                                // loading footer; returning 7 gives 22 rows, ends paging and shows
                                // the text footer.
                                if ((mfArrayResponse.data.size())>= 15 ){
                                    switchFooteViewStatus(TAG_LOADDING_CODE);
                                } else{
                                    loadMoreTag = false ;
                                    switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                }
                            } else {
                                // An empty page switches to the text footer but leaves loadMoreTag
                                // unchanged, so a later scroll still sends a request.
                                switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                            }
                        }
                    } else {
                        // On failure the server message is toasted, and the list is hidden only
                        // when nothing has been loaded, so rows already shown stay visible.
                        ToastUtils.showToast(info);
                        if (joblist.size() == 0) {//请求失败且没有数据时隐藏listview
                            lvContent.setVisibility(View.GONE);
                        }

                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * ArrayAdapter over joblist that renders each job with a recycled view holder and counts
     * active rows as they are drawn.
     */
    class JobAdapter extends ArrayAdapter<ReviewJobInfoBean> {
        private int resource;
        private LayoutInflater inflater;
        /**
         * Incremented in getView for each active job drawn and reset before every
         * notifyDataSetChanged, so it counts getView calls since the reset rather than distinct
         * jobs.
         */
        private int InvalidNum = 0;



        public JobAdapter(Context context, int Resource, List<ReviewJobInfoBean> list) {
            super(context, Resource, list);
            resource = Resource;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        public int getInvalidNum() {
            return InvalidNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // A new row inflates the layout and caches its child views in a holder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new HolderView();
                convertView = inflater.inflate(resource, null);
                holder.ivCollect = (ImageView) convertView.findViewById(R.id.ivCollect);
                holder.ivSee = (ImageView) convertView.findViewById(R.id.ivSee);
                holder.tvCollect = (TextView) convertView.findViewById(R.id.tvCollect);
                holder.tvSee = (TextView) convertView.findViewById(R.id.tvSee);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvOfline = (TextView) convertView.findViewById(R.id.tvOfline);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }


            ReviewJobInfoBean jobInfo = getItem(position);
            holder.tvName.setText(jobInfo.jobName);
            // Concatenation yields a String, so the number is shown as text; setText with a bare
            // int would be looked up as a string resource ID.
            holder.tvSee.setText(jobInfo.viewJobCount + "");
            holder.tvCollect.setText(jobInfo.collectJobCount + "");


            // Active jobs get normal colours and enabled icons; inactive ones are greyed out with
            // the offline label. Both branches set every property because recycled rows keep the
            // previous job's styling.
            if (jobInfo.jobStatus) {
                holder.tvOfline.setVisibility(View.GONE);
                holder.tvName.setTextColor(Color.parseColor("#FF333333"));
                holder.ivCollect.setEnabled(true);
                holder.tvSee.setTextColor(Color.parseColor("#FF12B7F5"));
                holder.tvCollect.setTextColor(Color.parseColor("#FFFFAF00"));
                holder.ivSee.setEnabled(true);


                // Counted only here, in the active branch, each time such a row is drawn.
                InvalidNum++;
            } else {

                holder.tvOfline.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(Color.parseColor("#FFCCCCCC"));
                holder.ivCollect.setEnabled(false);
                holder.tvSee.setTextColor(Color.parseColor("#FFCCCCCC"));
                holder.tvCollect.setTextColor(Color.parseColor("#FFCCCCCC"));
                holder.ivSee.setEnabled(false);
            }

            return convertView;
        }

        class HolderView {
            public ImageView ivCollect;
            public ImageView ivSee;
            public TextView tvCollect;
            public TextView tvSee;
            public TextView tvName;
            public TextView tvOfline;

        }

        /**
         * Resets the active-row count to zero; loadDate calls it just before each redraw.
         */
        public void setInvalidNum() {
            InvalidNum = 0;
        }
    }

    /**
     * Maps a footer state code to the footer's attachment and visibility; any other code does
     * nothing.
     */
    private void switchFooteViewStatus(int status) {
        switch (status) {
             case TAG_NOMORE_LOAD_CODE:
                if (lvContent != null && lvContent.getFooterViewsCount() == 0){
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;

            case TAG_NOMORE_DATA_CODE:
                 // Removal runs unconditionally; addOrDelFooterView only guards against null
                 // views.
                 addOrDelFooterView(false);
                break;
            case TAG_LOADDING_CODE:
                if (lvContent != null && lvContent.getFooterViewsCount() == 0){
                    addOrDelFooterView(true);
                }
                foot_view_item_tv.setVisibility(View.GONE);
                sdv_footer_loading.setVisibility(View.VISIBLE);

                break;
        }
    }
}
