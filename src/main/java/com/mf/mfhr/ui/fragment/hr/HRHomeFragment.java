/*
 * Shows the HR user's own jobs as scrollable tabs, or an empty or error panel in their place,
 * together with a search bar and entries to job management and job publishing. initData requests
 * the jobs, and its callback fills two parallel lists and posts a state code to mHandler. The
 * handler then either builds the pager adapter or switches to one of four panels. The last posted
 * code, kept in currentCode, decides whether a tap on the empty panel retries and whether the
 * callback hides the activity's loading dialog. onCreateView raises a preference flag that
 * onResume consumes before loading.
 */
package com.mf.mfhr.ui.fragment.hr;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.requests.GetJobPagesByUserIDRequest;
import com.mf.mfhr.ui.activity.SetPasswordActivity;
import com.mf.mfhr.ui.activity.hr.HRJobManagerActivity;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.activity.hr.HRPublishInterviewChanceActivity;
import com.mf.mfhr.ui.activity.hr.HRSearchActivity;
import com.mf.mfhr.ui.activity.hr.IdentityAuthenticationActivity;
import com.mf.mfhr.ui.adapter.HRHomeTabPagerAdapter;
import com.mf.mfhr.ui.fragment.BaseFragment;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views wired in initView; onClick acts on four of those view
 * ids.
 */
public class HRHomeFragment extends BaseFragment implements View.OnClickListener{
    private HRHomeTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private LinearLayout ll_home_empty;

    /**
     * Parallel lists filled together in initData: index i holds the i-th job's ID as text and that
     * job's name, and both go to the adapter. Both are cleared before refilling, so a reload does
     * not append duplicates.
     */
    private List<String> categoryCodes = new ArrayList<>();
    private List<String> targetJobTypes = new ArrayList<>();
    private ImageView ivO2O;
    private TabLayout tabLayout;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private ImageView ivSearch;
    private Button btn_home_intention;
    private LinearLayout llTab;
    private TextView tvEmpty;
    /**
     * Last state code posted to mHandler, 0 until the first message. initData's callback and
     * onClick read it to decide whether to hide the loading dialog and whether to retry.
     */
    private int currentCode = 0;
    /**
     * Updated by onHiddenChanged; onResume records the page view only while the fragment is not
     * hidden.
     */
    private boolean ishidden = false;
    /**
     * Kept as a field so the click listener built in checkPublish can dismiss the same dialog that
     * showSureDialog returned.
     */
    private Dialog intentDialog;
    private static final int INIT_ADAPTER_CODE = 1;//填充adapter
    private static final int INIT_NOJOB_CODE = 2;//无职位
    private static final int PAGER_TYPE_NETWORK_ERROR = 3;//网络连接错误
    private static final int PAGER_TYPE_NETWORK_WEAK = 4;//网络错误
    private static final int PAGER_TYPE_LOAD_FAILE = 5;//服务器数据异常

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the fragment, and the request callbacks post here so view changes run there. msg.what is
     * stored first, so even an unmatched code overwrites currentCode.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            currentCode = msg.what;
            switch (currentCode) {
                case INIT_ADAPTER_CODE:
                    initAdapter();
                    break;
                case INIT_NOJOB_CODE:
                    // This is the only branch that checks the views exist and the fragment is
                    // attached before touching them.
                    if(llTab!=null&&isAdded()){
                    llTab.setVisibility(View.GONE);
                    ll_home_empty.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tvEmpty.setText("发布职位后才能为您\n精确匹配人才哦~");
                    // Clears any network icon left by an earlier error state, because the same
                    // TextView is reused for every panel.
                    tvEmpty.setCompoundDrawables(null, null, null, null);
                    btn_home_intention.setText("发布招聘职位");
                    btn_home_intention.setVisibility(View.VISIBLE);
                    }
                    break;
                case PAGER_TYPE_NETWORK_ERROR:
                    // INVISIBLE rather than GONE keeps the tab bar's space; initAdapter restores
                    // the bar from either state.
                    llTab.setVisibility(View.INVISIBLE);
                    ll_home_empty.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tvEmpty.setText(getString(R.string.network_disable));
                    btn_home_intention.setVisibility(View.GONE);
                    // Bounds must be set because setCompoundDrawables draws nothing without them;
                    // the height taken here is the drawable's minimum height.
                    Drawable no_network = ContextCompat.getDrawable(getContext(), R.mipmap.network);
                    no_network.setBounds(0, 0, no_network.getIntrinsicWidth(), no_network.getMinimumHeight());
                    tvEmpty.setCompoundDrawables(null, no_network, null, null);// 画在上边
                    break;
                case PAGER_TYPE_NETWORK_WEAK:
                    llTab.setVisibility(View.INVISIBLE);
                    ll_home_empty.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tvEmpty.setText(getString(R.string.network_week));
                    btn_home_intention.setVisibility(View.GONE);
                    Drawable weak_network = ContextCompat.getDrawable(getContext(), R.mipmap.network);
                    weak_network.setBounds(0, 0, weak_network.getIntrinsicWidth(), weak_network.getMinimumHeight());
                    tvEmpty.setCompoundDrawables(null, weak_network, null, null);// 画在上边
                    break;
                case PAGER_TYPE_LOAD_FAILE:
                    llTab.setVisibility(View.INVISIBLE);
                    ll_home_empty.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tvEmpty.setText(getString(R.string.load_fail));
                    btn_home_intention.setVisibility(View.GONE);
                    Drawable weak_signal = ContextCompat.getDrawable(getContext(), R.mipmap.signal);
                    weak_signal.setBounds(0, 0, weak_signal.getIntrinsicWidth(), weak_signal.getMinimumHeight());
                    tvEmpty.setCompoundDrawables(null, weak_signal, null, null);// 画在上边
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Builds a fresh adapter on each successful load, so the tabs reflect the current contents
        // of the two lists; the child fragment manager ties the page fragments to this fragment.
        pagerAdapter = new HRHomeTabPagerAdapter(getChildFragmentManager(), targetJobTypes, categoryCodes);
        viewPager.setAdapter(pagerAdapter);
        // Switches back from an empty or error panel; if the tab bar is already visible, nothing
        // else changes.
        if (llTab.getVisibility() == View.INVISIBLE || llTab.getVisibility() == View.GONE) {
            llTab.setVisibility(View.VISIBLE);
            ll_home_empty.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Requests the jobs of the stored userID (an empty string when none is stored), with 0 as
        // the request's last argument, and maps the items to ReviewJobInfoBean.
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(
                new GetJobPagesByUserIDRequest("/member/job/getJobForRecommend.json", PreferenceUtils.get("userID", ""), 0), false, ReviewJobInfoBean.class, new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(Object object, int code, String msg, boolean isCache) {
                        // This guard runs before the getActivity() casts below, which need an
                        // attached activity.
                        if (isDetached() || !isAdded())
                            return;//如果没有fragment没有加入当前的activity
                        MFArrayResponse response = (MFArrayResponse) object;
                        // A retry from onClick shows the activity's loading dialog only in these
                        // two states, so the dialog is hidden here under the same condition,
                        // before the result is inspected.
                        if (currentCode == PAGER_TYPE_LOAD_FAILE || currentCode == PAGER_TYPE_NETWORK_WEAK) {
                            ((HRMainActivity) getActivity()).hideDialog();
                        }
                        if (code == 200) {
                            // A 200 with no body returns here: no state is posted and showPassword
                            // is skipped.
                            if (response == null || response.data == null) return;
                            //数据为空
                            if (response.data.size() == 0) {
                                mHandler.sendEmptyMessage(INIT_NOJOB_CODE);
                            } else {
                                //大数据统计
                                CommonUtils.initStatistics(getActivity(), ".101.5.1.1", "pv", "");
                                PreferenceUtils.put("spm_origin", ".101.5.1.1");

                                ((HRMainActivity) getActivity()).showGuide();
                                categoryCodes.clear();
                                targetJobTypes.clear();
                                // Example: two jobs with IDs 7 and 9 named A and B give
                                // categoryCodes ["7","9"] and targetJobTypes ["A","B"], which the
                                // adapter receives for two tabs.
                                for (int i = 0; i < response.data.size(); i++) {
                                    categoryCodes.add(String.valueOf(((ReviewJobInfoBean) response.data.get(i)).jobID));
                                    targetJobTypes.add(((ReviewJobInfoBean) response.data.get(i)).jobName);
                                }
                                mHandler.sendEmptyMessage(INIT_ADAPTER_CODE);
                            }
                        } else if (code == 1101) {
                            mHandler.sendEmptyMessage(PAGER_TYPE_NETWORK_WEAK);
                        } else if (code == 1102) {
                            mHandler.sendEmptyMessage(PAGER_TYPE_NETWORK_ERROR);
                        } else {
                            mHandler.sendEmptyMessage(PAGER_TYPE_LOAD_FAILE);
                        }
                        // Reached for every result except the early returns above, including error
                        // codes.
                        showPassword();
                    }
                });
    }

    private void initView(View view) {
        ll_home_empty = (LinearLayout) view.findViewById(R.id.ll_home_empty);
        ll_home_empty.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        tvSearch.setText("搜索招聘职位名称");//搜索框提示文字
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        btn_home_intention = (Button) view.findViewById(R.id.btn_home_intention);
        btn_home_intention.setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF00BEFF"));

        // Binds whatever adapter the field holds, which is null before the first successful load.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //设置Tab滚动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);
        llTab = (LinearLayout) view.findViewById(R.id.llTab);
        llSearch.setOnClickListener(this);//搜索
        ivO2O = (ImageView) view.findViewById(R.id.ivO2O);
        ivO2O.setOnClickListener(this);//banner
        view.findViewById(R.id.rlIntention).setOnClickListener(this);//意向职位
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // Raises the flag that the next onResume reads in order to call initData.
        PreferenceUtils.put("job_intention_status", true);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ishidden = hidden;
    }

    @Override
    public void onResume() {
        // Records the page view only when the fragment is not hidden.
        if (!ishidden) {
            //大数据统计
            CommonUtils.initStatistics(getActivity(), ".101.1.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".101.1.1.1");
        }

        // Loads only while the flag is set and clears it at once, so later resumes keep the
        // existing tabs instead of fetching again.
        if (PreferenceUtils.get("job_intention_status", false)){
            initData();
            PreferenceUtils.put("job_intention_status", false);
        }

        // Always passes false, so each resume stores false for the banner flag, hides the banner
        // image and applies the white search styling.
        showBanner(false);
        super.onResume();
    }


    /**
     * Stores the choice under isShowO2OBanner. It then switches the search bar between two styles:
     * grey text and icon on a white background when the banner is shown, and white text and icon
     * on the other background when it is hidden.
     */
    private void showBanner(boolean isO2OShow) {
        PreferenceUtils.put("isShowO2OBanner", isO2OShow);
        if (isO2OShow) {
            ivO2O.setVisibility(View.VISIBLE);
            tvSearch.setTextColor(Color.parseColor("#999999"));
            llSearch.setBackgroundResource(R.drawable.shape_search_white_bg);
            ivSearch.setImageResource(R.mipmap.nav_icon_search_grey);
        } else {
            tvSearch.setTextColor(Color.parseColor("#ffffff"));
            llSearch.setBackgroundResource(R.drawable.shape_search_bg);
            ivO2O.setVisibility(View.GONE);
            ivSearch.setImageResource(R.mipmap.nav_icon_search_white);
        }
    }

    private void showPassword() {
        // The prompt is considered only when the activity's showGuide field is false.
        if (!((HRMainActivity) getActivity()).showGuide) {
            // 每天最多提示一次
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String format = sdf.format(new Date());
            // Today's date is stored before the password check, so a day counts as used even when
            // a password exists. Example: the first call on a day stores that day's yyyy-MM-dd
            // string, and a second call on the same day matches it and returns.
            if (format.equals(PreferenceUtils.get("JOB_PASSWORDEXIST_TIME", ""))) {
                return;
            } else {
                PreferenceUtils.put("JOB_PASSWORDEXIST_TIME", format);
            }
            //职位页：设置登录密码弹窗
            String password = PreferenceUtils.get("password", "");
            // A stored non-empty password means no prompt is needed.
            if (!TextUtils.isEmpty(password)) {
                return;
            }
            DialogUtils.showMCAlertDialog(getActivity(), R.mipmap.pallet_setting_password, "设置密码", "为了让您的账号更安全\n请设置登录密码", "设置密码", new DialogUtils.MCAlertDialogListner() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SetPasswordActivity.class);
                    // Passes the title of the calling screen to the password page.
                    intent.putExtra("preTitle", "职位");
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home_empty:// 空页面点击重新加载
                // Retries only from the weak-network and load-failure panels; taps in any other
                // state, including the network-error and no-job panels, do nothing.
                if (currentCode == PAGER_TYPE_LOAD_FAILE || currentCode == PAGER_TYPE_NETWORK_WEAK) {
                    ((HRMainActivity) getActivity()).showDialog("加载中");
                    initData();
                }
                break;
            case R.id.btn_home_intention:// 空页面按钮点击发布职位
                //大数据统计
                CommonUtils.initStatistics(getActivity(), ".101.1.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".101.1.3.1");
                // Publishing is not opened directly; the server's limit check decides what
                // follows.
                checkPublish();
                break;
            case R.id.llSearch://搜索框
                //大数据统计
                CommonUtils.initStatistics(getActivity(), ".101.1.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".101.1.2.1");
                startActivity(new Intent(new Intent(getContext(), HRSearchActivity.class)));
                break;

            case R.id.rlIntention://职位管理
                //大数据统计
                CommonUtils.initStatistics(getActivity(), ".101.5.12.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".101.5.12.1");
                Intent intent = new Intent(getActivity(), HRJobManagerActivity.class);
                // Tells the job manager screen which class opened it, by the class's simple name.
                intent.putExtra("class_flag", HRHomeFragment.class.getSimpleName());
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks the server whether the stored user may publish now, and the callback picks the
     * follow-up by result code.
     */
    public void checkPublish() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.get("userID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/limit.json", jsonObject, false, null, new ResultCallback() {
            @Override
            public void callback(Object object, int code, String msg, boolean isCache) {
                if (code == 200) {//没超过限制跳转到发布页面
                    // Opens the publish screen with no job argument and the talent title.
                    HRPublishInterviewChanceActivity.invoke(getActivity(), null, "人才");
                } else if (code == -124) {
                    DialogUtils.showSureDialog(getActivity(), "", msg, "若今天还需发布，请联系你的客户经理", "确定", null);
                } else if (code == -125) {
                    intentDialog = DialogUtils.showSureDialog(getActivity(), "", msg, "立刻认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intentDialog.dismiss();
                            Intent intent = new Intent(getActivity(), IdentityAuthenticationActivity.class);
                            intent.putExtra("preTitle", "人才");
                            intent.putExtra("hrAvatar", PreferenceUtils.get("avatar", ""));
                            startActivity(intent);
                        }
                    });
                } else {
                    // Any other code only shows the server message.
                    DialogUtils.showSureDialog(getActivity(), "", msg, "确定", null);
                }
            }
        });
    }
}
