/*
 * Shows a paged list of job postings and lets the user narrow it by area, job function, salary and
 * experience. Every filter writes into the shared queryParams map, and getHomeChance flattens that
 * map into a key=value query string, posts it with the stored token and feeds the parsed jobs into
 * JobAdapter. A refresh clears SERVER_TIME and starts at offset 0; the first successful reply
 * stores the server time, and later load-more calls send it as publishTime while start advances by
 * COUNT. Salary and experience choices open a sliding panel whose 250 ms animations set isShowing
 * and isHiding, and the filter handlers ignore taps while either flag is set.
 */
package com.mf.mfhr.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.activity.SearchActivity;
import com.mf.mfhr.activity.SelectJobActivity;
import com.mf.mfhr.adapter.JobAdapter;
import com.mf.mfhr.bean.JobTypesBean;
import com.mf.mfhr.dialog.ChangeAddressDialog;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.response.JobListResult;
import com.mf.mfhr.response.JobsResult;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.view.FilterButton;
import com.mf.mfhr.view.JobFilterView;
import com.mf.mfhr.view.recycler.DividerItemDecoration;
import com.mf.mfhr.view.recycler.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment behind the job list screen. It is also the click listener for the three filter buttons
 * and the blank area under the panel, and the listener for the job-function filter view's
 * callbacks.
 */
@SuppressLint("NewApi")
public class FragmentChance extends Fragment implements View.OnClickListener, JobFilterView.OnFilterSubViewListener {
    /**
     * Default button labels. Handlers test a button's text against these literal strings to decide
     * whether its filter is unset, and only then grey the button out.
     */
    private static final String DEFAULT_SALARY = "薪资";
    private static final String DEFAULT_EXP = "经验";
    private static final String DEFAULT_DUTY = "职能";
    private UltimateRecyclerView jobList;
    private View v;
    private TextView tvAreaSelect;
    // 每页条数15
    private static final int COUNT = 15;
    /**
     * Number of pages loaded since the last refresh; the next request's start offset is page *
     * COUNT, so after two successful loads start becomes 2 * 15 = 30.
     */
    private int page;
    // 服务器时间
    private String SERVER_TIME = "";
    // 适配器初始化
    private JobAdapter mAdapter = null;
    /**
     * Query fields sent as the queryString of every search. onCreate must fill it before any
     * request so that getHomeChance never joins an empty map; filters overwrite single keys and
     * reset start to "0".
     */
    private Map<String, String> queryParams = new HashMap<String, String>();

    private FrameLayout flContent;
    private LinearLayout llFilterContent;
    private ListView filterListView;
    /**
     * Labels of the panel list that is open now, rebuilt by initFilterData each time a panel
     * opens; FilterAdapter reads this list directly.
     */
    private List<String> filterDatas = null;
    /**
     * Maps each salary label to the short text shown on the salary button, for example "4001-6000"
     * to "4k-6k". It stays empty for the experience list.
     */
    private Map<String, String> filterDataMaps = null;
    private FilterButton fbDuty;
    private FilterButton fbSalary;
    private FilterButton fbExp;

    /**
     * True only while the show or hide animation runs; clicks are dropped during that time so a
     * second animation cannot start on top of the first.
     */
    private boolean isShowing;
    private boolean isHiding;

    /**
     * Last chosen row in the salary list (checkP1) and the experience list (checkP2), or -1 for
     * none. genFilters passes it to the new adapter so the previous choice is highlighted again
     * when the panel reopens.
     */
    private int checkP1 = -1;
    private int checkP2 = -1;

    private JobFilterView mJobFilterView;
    private View vBlanckSpace;

    /**
     * While true, the next search sends needStatistics "0"; any reply to a search sets it to
     * false, so later searches send "1" until getInfo sets it true again.
     */
    private boolean IS_WRITE = true;

    /**
     * Request code used to start SelectJobActivity and matched again in onActivityResult.
     */
    private int requestCode = 0;

    /**
     * Seeds queryParams from stored preferences and the application-wide area before any view or
     * request exists. The stored category becomes jobTypes, salary and experience start empty, and
     * publishTime starts as the empty SERVER_TIME.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 列表请求的参数
        queryParams.put("start", "0");
        // 每页条数
        queryParams.put("count", String.valueOf(COUNT));
        // 职位类目
        queryParams.put("jobTypes", PreferenceUtils.getPreferences("categoryCode", ""));
        // 薪资范围
        queryParams.put("salaryRange", "");
        // 年限
        queryParams.put("workingYear", "");
        // 城市
        if (MFHRApplication.getInstance().province.equals("不限")) {
            queryParams.put("province", "");
        } else {
            queryParams.put("province", MFHRApplication.getInstance().province);
        }

        if (MFHRApplication.getInstance().city.equals("不限")) {
            queryParams.put("district", "");
        } else {
            queryParams.put("district", MFHRApplication.getInstance().city);
        }
        // 选择条上的时间
        queryParams.put("publishTime", SERVER_TIME);
    }

    /**
     * Chooses the first load. With no stored category code it asks getInfo to fill the filters
     * from the user's profile; getInfo itself returns at once unless JOB_TYPE_FLAG is true.
     * Otherwise it searches straight away as a refresh.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ("".equals(PreferenceUtils.getPreferences("categoryCode", ""))) {
            getInfo();
        } else {
            getHomeChance(true);
        }
    }

    /**
     * Inflates the layout and wires the area picker, filter bar and job list in that order. All
     * three read from the view field v, so it must be assigned first.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_chance, null);
        initCity();
        initFilter();
        initJobList();

        Log.e("clientId", PushManager.getInstance().getClientid(getActivity().getApplicationContext()));
        return v;
    }

    /**
     * Sets up the three filter buttons in their grey, unselected state, grabs the panel views and
     * registers this fragment for their clicks. It clears the stored selectedJobCode, and if a
     * targetJobType is stored it shows that name on the duty button in green.
     */
    private void initFilter() {
        fbDuty = (FilterButton)v.findViewById(R.id.fb_duty);
        fbDuty.setTextColor("#6C6C6C");
        fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
        fbDuty.setText(DEFAULT_DUTY);
        fbDuty.setOnClickListener(FragmentChance.this);

        fbSalary = (FilterButton)v.findViewById(R.id.fb_salary);
        fbSalary.setTextColor("#6C6C6C");
        fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
        fbSalary.setText(DEFAULT_SALARY);
        fbSalary.setOnClickListener(FragmentChance.this);

        fbExp = (FilterButton)v.findViewById(R.id.fb_exp);
        fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
        fbExp.setTextColor("#6C6C6C");
        fbExp.setText(DEFAULT_EXP);
        fbExp.setOnClickListener(FragmentChance.this);

        llFilterContent = (LinearLayout)v.findViewById(R.id.ll_filter_content);
        flContent = (FrameLayout)v.findViewById(R.id.fl_content);
        mJobFilterView = (JobFilterView)v.findViewById(R.id.job_filter_view);
        mJobFilterView.setOnFilterSubViewListener(this);

        filterListView = (ListView)v.findViewById(R.id.filter_list_view);

        vBlanckSpace = v.findViewById(R.id.v_blanck_sapce);
        vBlanckSpace.setOnClickListener(this);
        PreferenceUtils.putPreferences("selectedJobCode", "");
        String jobType = PreferenceUtils.getPreferences("targetJobType", "");
        if (!TextUtils.isEmpty(jobType)) {
            fbDuty.setTextColor("#00B79B");
            fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle_green);
            fbDuty.setText(jobType);
        } else {
            fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
        }
    }

    /**
     * Loads the user's profile and copies the target area, category and job type into the filters,
     * then runs a refresh search. It does nothing unless the preference JOB_TYPE_FLAG is true, and
     * onActivityResult sets that flag to false once the user picks a function by hand.
     */
    public void getInfo() {
        boolean flag = PreferenceUtils.getPreferences("JOB_TYPE_FLAG", false);
        if (!flag) {
            return;
        }
        // 拉取用户基础信息，补全筛选条件后刷新列表
        DialogUtils.showDialog(getActivity());
        String requestUrl = "http://www.hrapp.example/app/base-property";
        MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DialogUtils.hideDialog();
                BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                if (base.getCode() == 0) {
                    try {
                        JSONObject obj = new JSONObject (base.getResult());
                        // targetWorkLocation holds "province-district". For example "广东-深圳" splits
                        // into province 广东 and district 深圳, and either part equal to "不限" is
                        // stored as "".
                        if (obj.has("targetWorkLocation") && !TextUtils.isEmpty(obj.getString("targetWorkLocation"))) {
                            String province = obj.getString("targetWorkLocation").split("-")[0];
                            String district = obj.getString("targetWorkLocation").split("-")[1];
                            queryParams.put("province", "不限".equals(province) ? "" : province);
                            queryParams.put("district", "不限".equals(district) ? "" : district);
                        }
                        if (obj.has("categoryCode") && !TextUtils.isEmpty(obj.getString("categoryCode"))) {
                            queryParams.put("jobTypes", obj.getString("categoryCode"));
                        }
                        if (obj.has("targetJobType") && !TextUtils.isEmpty(obj.getString("targetJobType"))) {
                            fbDuty.setTextColor("#00B79B");
                            fbDuty.setText(obj.getString("targetJobType"));
                            fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle_green);
                        }
                        // Marks the coming search as the first one after loading the profile, so
                        // it is sent with needStatistics "0".
                        IS_WRITE = true;
                        getHomeChance(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("com.mf.mfhr.fragment.FragmentChance", e.getMessage());
                    }
                } else {
                    Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                DialogUtils.hideDialog();
                if (arg0 instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "\u7f51\u7edc\u65e0\u8fde\u63a5", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "\u670d\u52a1\u5668\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

    /**
     * Shows the current province on the area label and opens the address dialog on tap. The chosen
     * area is written to queryParams, to the stored preferences and to the application fields, and
     * then the list reloads from offset 0.
     */
    private void initCity() {
        tvAreaSelect = (TextView) v.findViewById(R.id.tv_area_select);
        tvAreaSelect.setText(MFHRApplication.getInstance().province);
        tvAreaSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开更换地址的Dialog
                final ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(
                        getActivity());
                mChangeAddressDialog.setAddress(
                        MFHRApplication.getInstance().province, MFHRApplication
                                .getInstance().city);
                mChangeAddressDialog.show();
                mChangeAddressDialog
                        .setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {

                            @Override
                            public void onClick(String province, String city) {
                                // The loading dialog opens before the branches below; any path
                                // that does not start a search must hide it itself.
                                DialogUtils.showDialog(getActivity(), "正在努力加载中...");
                                // A city of "不限" is turned into "" before it reaches the query,
                                // the preferences and the application field.
                                if (city.equals("不限")) {
                                    city = "";
                                }

                                // Choosing "不限" only reloads when a province filter was set; if
                                // the province was already empty, the list is left alone and the
                                // dialog shown above is closed.
                                if (province.equals("不限")) {
                                    if (!"".equals(queryParams.get("province"))) {
                                        tvAreaSelect.setText("不限");
                                        queryParams.put("province", "");
                                        queryParams.put("district", "");
                                        queryParams.put("start", "0");

                                        SharedPreferences.Editor editor = PreferenceUtils
                                                .getEditor();
                                        editor.putString("province", "不限");
                                        editor.putString("district", "不限");
                                        editor.commit();
                                        MFHRApplication.getInstance().province = "不限";
                                        MFHRApplication.getInstance().city = "不限";

                                        getHomeChance(true);
                                    } else {
                                        DialogUtils.hideDialog();
                                    }

                                } else {
                                    // For these eight names the label shows the province name
                                    // itself. For other provinces it shows the city if one was
                                    // picked, or the province when the city is empty.
                                    if (province.equals("北京")
                                            || province.equals("上海")
                                            || province.equals("广州")
                                            || province.equals("深圳")
                                            || province.equals("杭州")
                                            || province.equals("天津")
                                            || province.equals("武汉")
                                            || province.equals("成都")) {
                                        tvAreaSelect.setText(province);
                                    } else {

                                        // 未选城市时显示省份
                                        if ("".equals(city)) {
                                            tvAreaSelect.setText(province);
                                        } else {
                                            tvAreaSelect.setText(city);
                                        }
                                    }
                                    queryParams.put("province", province);
                                    queryParams.put("district", city);
                                    queryParams.put("start", "0");

                                    SharedPreferences.Editor editor = PreferenceUtils
                                            .getEditor();
                                    editor.putString("province", province);
                                    editor.putString("district", city);
                                    editor.commit();
                                    MFHRApplication.getInstance().province = province;
                                    MFHRApplication.getInstance().city = city;

                                    getHomeChance(true);
                                }
                            }
                        });
            }
        });
        v.findViewById(R.id.btn_search).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(new Intent(getActivity(),
                                SearchActivity.class)));
                    }
                });
    }

    /**
     * 首页的职位列表
     */
    private void initJobList() {
        jobList = (UltimateRecyclerView) v.findViewById(R.id.job_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        jobList.setLayoutManager(layoutManager);
        jobList.addItemDecoration(new DividerItemDecoration(getActivity(),
                1));
        jobList.setLoadingListener(new UltimateRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                page = 0;
                queryParams.put("start", String.valueOf(page * COUNT));
                getHomeChance(true);
                Log.e("REFRESH_MODE", "PULL_DOWN");
            }

            @Override
            public void onLoadMore() {

                // page is not reset here. After one full page it is 1, so this asks for start =
                // 15, the row after the last one already loaded.
                queryParams.put("start", String.valueOf(page * COUNT));
                getHomeChance(false);
                Log.e("REFRESH_MODE", "LOADMORE");
            }
        });
        mAdapter = new JobAdapter(getActivity());

        jobList.setAdapter(mAdapter);
        jobList.setRefreshing(true);
    }

    /**
     * Opens the salary or experience list. It builds the labels, attaches a new FilterAdapter,
     * restores the highlighted row and installs a click handler that updates queryParams and the
     * matching button. The highlight is stored even during an animation, but the query only
     * changes when no animation is running.
     */
    private void genFilters(ItemType itemType) {
        initFilterData(itemType);
        final FilterAdapter adapter = new FilterAdapter();
        adapter.setItemType(itemType);
        filterListView.setAdapter(adapter);

        if (itemType.equals(ItemType.ITEM_SALARY)) {
            adapter.setSelectedPosition(checkP1);
        } else {
            adapter.setSelectedPosition(checkP2);
        }

        adapter.notifyDataSetInvalidated();
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                switch (adapter.itemType) {
                    case ITEM_SALARY:
                        checkP1 = position;
                        adapter.setSelectedPosition(checkP1);
                        adapter.notifyDataSetInvalidated();
                        if (!isShowing && !isHiding) {
                            // "不限" clears the salary filter. start only goes back to 0 when a
                            // salary range was actually set; the panel still closes with doRequest
                            // true, so the list reloads either way.
                            if ("不限".equals(filterDatas.get(position))) {
                                if (!"".equals(queryParams.get("salaryRange"))) {
                                    queryParams.put("salaryRange", "");
                                    queryParams.put("start", "0");
                                }
                                fbSalary.setTextColor("#6C6C6C");
                                fbSalary.setText(DEFAULT_SALARY);
                                hideFilterAnimation(true);
                                clearFilterCheck();
                                fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                            } else {
                                // Two labels are not plain ranges and are sent as numeric ranges:
                                // "25000以上" as "25001-100000" and "2000元/月及以下" as "0-2000". Any
                                // other label such as "6001-8000" is already a range and is sent
                                // as is.
                                if (filterDatas.get(position).equals("25000以上")) {
                                    queryParams.put("salaryRange", "25001-100000");
                                } else if (filterDatas.get(position).equals(
                                        "2000元/月及以下")) {
                                    queryParams.put("salaryRange", "0-2000");
                                } else {
                                    queryParams.put("salaryRange",
                                                    filterDatas.get(position));
                                }
                                queryParams.put("start", "0");
                                fbSalary.setTextColor("#00B79B");
                                // The button shows the short form from filterDataMaps, for example
                                // "6k-8k", not the longer list label.
                                fbSalary.setText(filterDataMaps.get(filterDatas.get(position)));
                                hideFilterAnimation(true);
                                clearFilterCheck();
                            }

                            // Only the selected filter stays highlighted; the other two buttons
                            // are greyed out when they still show their default label.
                            if (fbExp.getText().equals("经验")) {
                                fbExp.setTextColor("#6C6C6C");
                                fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                            }
                            if (fbDuty.getText().equals("职能")) {
                                fbDuty.setTextColor("#6C6C6C");
                                fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                            }

                        }
                        break;
                    case ITEM_EXP:
                        // Same flow as salary, but the experience label itself, such as "1-3年", is
                        // both the workingYear value sent to the server and the button text.
                        checkP2 = position;
                        adapter.setSelectedPosition(checkP2);
                        adapter.notifyDataSetInvalidated();
                        if (!isShowing && !isHiding) {
                            if ("不限".equals(filterDatas.get(position))) {
                                if (!"".equals(queryParams.get("workingYear"))) {
                                    queryParams.put("workingYear", "");
                                    queryParams.put("start", "0");
                                }
                                fbExp.setTextColor("#6C6C6C");
                                fbExp.setText(DEFAULT_EXP);

                                hideFilterAnimation(true);
                                clearFilterCheck();
                                fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                            } else {
                                queryParams.put("workingYear", filterDatas.get(position));
                                queryParams.put("start", "0");

                                fbExp.setTextColor("#00B79B");
                                fbExp.setText(filterDatas.get(position));

                                hideFilterAnimation(true);
                                clearFilterCheck();
                            }
                            if (fbSalary.getText().equals("薪资")) {
                                fbSalary.setTextColor("#6C6C6C");
                                fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                            }
                            if (fbDuty.getText().equals("职能")) {
                                fbDuty.setTextColor("#6C6C6C");
                                fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                            }
                        }
                        break;
                }

            }
        });
    }

    /**
     * Replaces filterDatas, and for salary also filterDataMaps, with the options for the given
     * panel. List order sets the row positions that checkP1 and checkP2 remember, so reordering
     * the entries changes which row a saved position points at.
     */
    public void initFilterData(ItemType itemType) {
        filterDatas = new ArrayList<String>();
        filterDataMaps = new HashMap<>();
        switch (itemType) {
            case ITEM_SALARY:
                filterDataMaps.put("不限", "不限");
                filterDataMaps.put("2000元/月及以下", "2k以下");
                filterDataMaps.put("2001-4000", "2k-4k");
                filterDataMaps.put("4001-6000", "4k-6k");
                filterDataMaps.put("6001-8000", "6k-8k");
                filterDataMaps.put("8001-10000", "8k-10k");
                filterDataMaps.put("10001-15000", "10k-15k");
                filterDataMaps.put("15001-25000", "15k-25k");
                filterDataMaps.put("25000以上", "25k以上");

                filterDatas.add("不限");
                filterDatas.add("2000元/月及以下");
                filterDatas.add("2001-4000");
                filterDatas.add("4001-6000");
                filterDatas.add("6001-8000");
                filterDatas.add("8001-10000");
                filterDatas.add("10001-15000");
                filterDatas.add("15001-25000");
                filterDatas.add("25000以上");
                break;
            case ITEM_EXP:
                filterDatas.add("不限");
                filterDatas.add("在读学生");
                filterDatas.add("应届毕业生");
                filterDatas.add("1年以下");
                filterDatas.add("1-3年");
                filterDatas.add("3-5年");
                filterDatas.add("5-10年");
                filterDatas.add("10年以上");
                break;
        }
    }

    // 首页职位搜索
    private void getHomeChance(final boolean IS_R_OR_M) {
        String JSONDateUrl = "https://www.hrapp.example/app/jobs/search";
        Map<String, String> maps = new HashMap<String, String>();
        if (IS_WRITE) {
            maps.put("needStatistics", "0");
        } else {
            maps.put("needStatistics", "1");
        }
        maps.put("token", PreferenceUtils.getPreferences("token", ""));
        // Clearing SERVER_TIME sends an empty publishTime; the first successful reply then stores
        // the server time so that later pages are asked for relative to the same moment.
        if (IS_R_OR_M) {
            SERVER_TIME = "";
        }
        queryParams.put("publishTime", SERVER_TIME);

        // Joins the entries as key=value& in the HashMap's own iteration order, then drops the
        // final '&', for example "start=0&count=15&...". The substring only works because
        // queryParams is never empty.
        StringBuffer sb = new StringBuffer();
        Set<String> keys = queryParams.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            sb.append(key + "=" + queryParams.get(key) + "&");
        }
        String queryString = sb.toString().substring(0, sb.length() - 1);
        Log.e("queryString", queryString);
        maps.put("queryString", queryString);

        JSONObject params = new JSONObject(maps);
        MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    DialogUtils.hideDialog();
                    // Any reply, even one with an error code, ends the first-request state, so
                    // later searches send needStatistics "1".
                    IS_WRITE = false;
                    JobListResult result = JSON.parseObject(response.toString(), JobListResult.class);
                    if (result.code == 0) {
                        // 记录最初的时间
                        if ("".equals(SERVER_TIME)) {
                            SERVER_TIME = String.valueOf(result.result.serverTime);
                        }
                        // On refresh the jobs go to addAll and page becomes 1, so the next
                        // load-more starts at 15. An empty result shows a notice and leaves page
                        // unchanged.
                        if (IS_R_OR_M) {
                            if (result == null || result.result == null || ArrayUtils.isEmpty(result.result.jobList)) {
                                Toast.makeText(getActivity(), "暂时没有符合该条件的内容", Toast.LENGTH_SHORT).show();
                            } else {
                                mAdapter.addAll(result.result.jobList);
                                page++;
                            }

                            jobList.refreshCompleted();
                        } else {
                            // On load-more an empty result calls loadMoreCompleted(true) and shows
                            // an end-of-list notice. A non-empty result is appended, page advances
                            // by one and loadMoreCompleted(false) is called.
                            if (result == null || result.result == null || ArrayUtils.isEmpty(result.result.jobList)) {
                                jobList.loadMoreCompleted(true);
                                Toast.makeText(getActivity(), "没有更多职位了..", Toast.LENGTH_SHORT).show();
                            } else {
                                mAdapter.addLast(result.result.jobList);
                                page++;
                                jobList.loadMoreCompleted(false);
                            }
                        }
                    } else {
                        // When the server reports a non-zero code, both the refresh and load-more
                        // states are ended, because this handler does not track which kind of
                        // request was made, and the server's message is shown.
                        jobList.refreshCompleted();
                        jobList.loadMoreCompleted(false);
                        Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    DialogUtils.hideDialog();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server failure it shows one of two messages depending on whether the
            // error is a NoConnectionError, ends both loading states and redraws the adapter.
            @Override
            public void onErrorResponse(VolleyError arg0) {
                try {
                    DialogUtils.hideDialog();
                    if (arg0 instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "\u7f51\u7edc\u65e0\u8fde\u63a5", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "\u670d\u52a1\u5668\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                    }
                    jobList.refreshCompleted();
                    jobList.loadMoreCompleted(false);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    DialogUtils.hideDialog();
                }
            }
        });
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

    /**
     * Unchecks all three filter buttons; the panel handlers call it after closing the panel so
     * that the next tap opens a panel instead of closing one.
     */
    private void clearFilterCheck() {
        fbDuty.setChecked(false);
        fbSalary.setChecked(false);
        fbExp.setChecked(false);
    }

    /**
     * Handles the filter bar. Duty opens SelectJobActivity for a result, salary and experience
     * toggle their panel, and the blank area closes the panel without reloading. Each branch then
     * greys any button that is unchecked and still shows its default label.
     */
    @Override
    public void onClick(View v) {
        if (v == fbDuty) {
            Intent intent = new Intent(getActivity(), SelectJobActivity.class);
            startActivityForResult(intent, requestCode);

        } else if (v == fbSalary) {
            if (!isShowing && !isHiding) {
                fbSalary.setTextColor("#00B79B");
                fbDuty.setChecked(false);
                fbExp.setChecked(false);
                if (fbDuty.getText().equals("职能")) {
                    fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbExp.getText().equals("经验")) {
                    fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                // A second tap on an open salary panel closes it without a new search. Otherwise
                // the list view is shown in place of the job-function filter view, filled with
                // salary options and slid in.
                if (fbSalary.isChecked()) {
                    fbSalary.setChecked(false);
                    hideFilterAnimation(false);
                } else {
                    fbSalary.setChecked(true);
                    filterListView.setVisibility(View.VISIBLE);
                    mJobFilterView.setVisibility(View.GONE);
                    genFilters(ItemType.ITEM_SALARY);
                    showFilterAnimation();
                }

                if (fbSalary.getText().equals("薪资") && !fbSalary.isChecked()) {
                    fbSalary.setTextColor("#6C6C6C");
                    fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbExp.getText().equals("经验") && !fbExp.isChecked()) {
                    fbExp.setTextColor("#6C6C6C");
                    fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbDuty.getText().equals("职能") && !fbDuty.isChecked()) {
                    fbDuty.setTextColor("#6C6C6C");
                    fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
            }
        } else if (v == fbExp) {
            if (!isShowing && !isHiding) {
                fbExp.setTextColor("#00B79B");
                fbDuty.setChecked(false);
                fbSalary.setChecked(false);
                if (fbDuty.getText().equals("职能")) {
                    fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbSalary.getText().equals("薪资")) {
                    fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbExp.isChecked()) {
                    fbExp.setChecked(false);
                    hideFilterAnimation(false);
                } else {
                    fbExp.setChecked(true);
                    filterListView.setVisibility(View.VISIBLE);
                    mJobFilterView.setVisibility(View.GONE);
                    genFilters(ItemType.ITEM_EXP);
                    showFilterAnimation();

                }
                if (fbExp.getText().equals("经验") && !fbExp.isChecked()) {
                    fbExp.setTextColor("#6C6C6C");
                    fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbSalary.getText().equals("薪资") && !fbSalary.isChecked()) {
                    fbSalary.setTextColor("#6C6C6C");
                    fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbDuty.getText().equals("职能") && !fbDuty.isChecked()) {
                    fbDuty.setTextColor("#6C6C6C");
                    fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
            }
        } else if (v == vBlanckSpace) {
            if (!isShowing && !isHiding) {
                clearFilterCheck();
                hideFilterAnimation(false);

                if (fbSalary.getText().equals("薪资")) {
                    fbSalary.setTextColor("#6C6C6C");
                    fbSalary.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbExp.getText().equals("经验")) {
                    fbExp.setTextColor("#6C6C6C");
                    fbExp.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
                if (fbDuty.getText().equals("职能")) {
                    fbDuty.setTextColor("#6C6C6C");
                    fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                }
            }
        }
    }

    public enum ItemType {
        ITEM_SALARY, ITEM_EXP;
    }

    /**
     * List adapter for the panel rows. It reads the fragment's filterDatas, so initFilterData must
     * run before the adapter is attached, and it colours the row at selectedPosition green and the
     * other rows grey.
     */
    public class FilterAdapter extends BaseAdapter {

        private ItemType itemType;
        /**
         * A value of -1 matches no row, so nothing is highlighted until a choice is made.
         */
        private int selectedPosition = -1;

        public FilterAdapter() {
            super();
        }

        public void setItemType(ItemType itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getCount() {
            return filterDatas.size();
        }

        @Override
        public String getItem(int position) {
            return filterDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;

        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_filter, null);
                holder.tvFilter = (TextView) convertView
                        .findViewById(R.id.tv_filter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = getItem(position);
            if (!TextUtils.isEmpty(item)) {
                if (selectedPosition == position) {
                    holder.tvFilter.setTextColor(Color.parseColor("#00B79B"));
                } else {
                    holder.tvFilter.setTextColor(Color.parseColor("#6C6C6C"));
                }
                holder.tvFilter.setText(item);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView tvFilter;
        }
    }

    /**
     * Applies the job function returned by SelectJobActivity. It turns off JOB_TYPE_FLAG so that
     * getInfo no longer overwrites the user's choice, sets jobTypes and the duty button, and after
     * 200 ms resets to page 0 and enters the refreshing state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            PreferenceUtils.putPreferences("JOB_TYPE_FLAG", false);
            JobTypesBean jobDetail = (JobTypesBean) data.getSerializableExtra("backData");
            queryParams.put("jobTypes", jobDetail.getCode());
            fbDuty.setTextColor("#00B79B");
            fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle_green);
            fbDuty.setText(jobDetail.getName());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 0;
                    queryParams.put("start", String.valueOf(page * COUNT));
                    jobList.setRefreshing(true);
                }
            }, 200);
        }
    }

    /**
     * Slides the content up by its own height in 250 ms and fades the dim backdrop out; it does
     * nothing if the panel is already gone. When the animation ends the panel is hidden and
     * isHiding is cleared; with doRequest set, paging resets to 0 and the list enters refreshing
     * state after 200 ms.
     */
    private void hideFilterAnimation(final boolean doRequest) {
        if (llFilterContent.getVisibility() == View.VISIBLE) {
            isHiding = true;
            TranslateAnimation ta = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f);
            ta.setDuration(250);
            // The interpolator returns the fraction unchanged, so the motion is linear; it is
            // called on every frame, which lets the backdrop opacity follow the slide as 1 -
            // fraction.
            ta.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    setCoverViewBackground(1f - input);
                    return input;
                }
            });
            ta.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llFilterContent.setVisibility(View.GONE);
                    isHiding = false;
                    if (doRequest) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                page = 0;
                                queryParams.put("start", String.valueOf(page * COUNT));
                                jobList.setRefreshing(true);
                            }
                        }, 200);
                    }
                }
            });
            flContent.startAnimation(ta);
        }
    }

    /**
     * Makes the panel visible first, so its slide-in can be seen, and then animates it down from
     * one height above into place in 250 ms while the backdrop darkens. isShowing is cleared when
     * the animation ends.
     */
    private void showFilterAnimation() {
        if (llFilterContent.getVisibility() != View.VISIBLE) {
            isShowing = true;
            llFilterContent.setVisibility(View.VISIBLE);
            TranslateAnimation ta = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            ta.setDuration(250);
            ta.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    setCoverViewBackground(input);
                    return input;
                }
            });
            ta.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isShowing = false;
                }
            });
            flContent.startAnimation(ta);
        }
    }

    /**
     * Turns an offset in 0..1 into a black ARGB colour with alpha 153 * offset, so 1 gives 60%
     * opacity and 0.5 gives alpha 76 (0x4C000000). An offset outside the range becomes 0, which is
     * fully transparent.
     */
    private void setCoverViewBackground(float slideOffset) {
        slideOffset = slideOffset < 0 || slideOffset > 1 ? 0 : slideOffset;
        int imag = (int) (153 * slideOffset);
        int color = imag << 24;
        llFilterContent.setBackgroundColor(color);
    }

    /**
     * A job type picked in the job-function filter view becomes jobTypes and the duty label; the
     * panel then closes and reloads.
     */
    @Override
    public void onSubTypeClick(JobsResult.JobType jt) {
        if (!isShowing && !isHiding) {
            queryParams.put("jobTypes", jt.code);
            fbDuty.setTextColor("#00B79B");
            fbDuty.setText(jt.name);
            hideFilterAnimation(true);
            clearFilterCheck();
        }
    }

    @Override
    public void onTagClick(JobsResult.SubType st, JobsResult.NameCodePair nameCodePair) {
        if (!isShowing && !isHiding) {
            if ("不限".equals(nameCodePair.name)) {
                queryParams.put("jobTypes", st.code);
                fbDuty.setTextColor("#6C6C6C");
                fbDuty.setIvIconBlackBackground(R.drawable.icon_down_triangle);
                fbDuty.setText(st.name);
            } else {
                queryParams.put("jobTypes", nameCodePair.code);
                fbDuty.setTextColor("#00B79B");
                fbDuty.setText(nameCodePair.name);
            }
            hideFilterAnimation(true);
            clearFilterCheck();
        }
    }

    /**
     * Closes the panel without changing the query or reloading.
     */
    @Override
    public void onCancel() {
        if (!isShowing && !isHiding) {
            clearFilterCheck();
            hideFilterAnimation(false);
        }
    }

    /**
     * Clears the job-type filter and resets the duty label to its default text, but leaves it
     * green; the panel then closes and the list reloads.
     */
    @Override
    public void onSelectAll() {
        if (!isShowing && !isHiding) {
            queryParams.put("jobTypes", "");
            fbDuty.setTextColor("#00B79B");
            fbDuty.setText("职能");
            hideFilterAnimation(true);
            clearFilterCheck();
        }
    }
}
