/*
 * Lets the user type an address, lists matching places from the Baidu map search SDK, and hands
 * the text and coordinates back to the calling activity. invoke starts this screen for a result
 * with the caller's address, city and class name. onCreate reads those extras, creates the
 * suggestion, geocoder and POI search clients with this activity as their listener, builds the
 * views, and then asks for the device location to fill city and coordinates. Each text change
 * sends a suggestion request and a nearby POI search, but only suggestion results reach the list;
 * POI results are just logged. Save puts the text and coordinates on the intent and finishes;
 * leaving with edited text calls showModifyDialog instead of finishing.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.LBSBean;
import com.mf.mfhr.lbs.MFLBSListener;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.CompanyAdapter;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.LocationUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

public class HRCompanyAddressActivity extends BaseActivity implements View.OnClickListener,
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener {

    /**
     * Request code passed to startActivityForResult in invoke (0x03e9 is 1001 in decimal); callers
     * compare against it in their own result handling.
     */
    public static final int ACTIVITY_RESULT_CODE = 0x03e9;
    private EditText etContent;
    private android.widget.TextView tvBack;
    private android.widget.TextView tvTitle;
    private android.widget.TextView tvRight;
    private SuggestionSearch mSuggestionSearch;
    private GeoCoder mGeoCoder;
    private PoiSearch mPoiSearch;
    /**
     * Starting text from the caller, with placeholder values reduced to an empty string; onClick
     * and onKeyDown compare the field's current text against it to decide whether there are
     * unsaved edits.
     */
    private String address;
    /**
     * The default is replaced in onCreate by the "city" extra, and later by the located city if
     * that is not empty; it limits the scope of suggestion requests.
     */
    private String city = "北京";
    /**
     * Stays 0.0 until the location callback or a reverse geocode result sets it. Together with
     * longitude it is the centre of the nearby POI search and the value returned on save.
     */
    private double latitude;
    private double longitude;
    /**
     * Simple class name of the calling activity; initWidget checks it to choose the back, title
     * and label texts.
     */
    private String class_flag = "";
    private TextView tvLabel;
    private CompanyAdapter autoCompleteTextViewAdapter;
    private TextView tvNum2;
    private MFHRAlertDialog dialog;
    private ListView lv_company_address;
    private View emptyView;
    private ImageView ivDel;

    /**
     * The caller's simple class name goes in the intent so this screen can tell which flow opened
     * it without any extra flag from the caller.
     */
    public static void invoke(Activity activity, String city, String address) {
        Intent intent = new Intent(activity, HRCompanyAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("city", city);
        intent.putExtra("class_flag", activity.getClass()
                        .getSimpleName()
        );
        activity.startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    /**
     * Builds the unsaved-changes dialog. The positive button dismisses it and finishes without
     * setting a result, so the edits are dropped. The negative button only dismisses it and the
     * user stays on the screen.
     */
    private void showModifyDialog() {
        dialog = new MFHRAlertDialog(this);
        dialog.setMessage("填写内容没有保存\n是否放弃？");
        dialog.setPositiveButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }
        );
        dialog.setNegativeButton("再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected void initWidget() {
        tvNum2 = (TextView) findViewById(R.id.tvNum2);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        ivDel.setOnClickListener(this);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvRight = (TextView) findViewById(R.id.tv_right);
        lv_company_address = (ListView) findViewById(R.id.lv_company_address);
        autoCompleteTextViewAdapter = new CompanyAdapter(this);
        lv_company_address.setAdapter(autoCompleteTextViewAdapter);
        emptyView = findViewById(R.id.tv_company_address);
        // The ListView shows emptyView by itself when the adapter is empty; it is hidden here so
        // nothing shows before the first search.
        lv_company_address.setEmptyView(emptyView);
        //默认没有数据不显示
        emptyView.setVisibility(View.GONE);
        lv_company_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ToastUtils.showToast("记得补充填写楼号、门牌号喔");
                // Puts the picked suggestion's key into the field. Once the watcher is attached,
                // this change starts a new search round for that text, and the cursor moves to the
                // end so the user can add to it.
                etContent.setText(autoCompleteTextViewAdapter
                        .getItem(i).key);
                etContent.setSelection(etContent.length());
            }
        });
        // Any caller whose simple name contains "HREditCompanyInfoActivity" gets the
        // company-address labels; every other caller gets the job-location labels.
        if (class_flag.contains("HREditCompanyInfoActivity")) {
            tvBack.setText("公司信息");
            tvTitle.setText("公司地址");
            tvLabel.setText("请填写公司地址");
        } else {
            tvBack.setText("发布职位");
            tvTitle.setText("工作地点");
            tvLabel.setText("请输入工作地址");
        }
        tvRight.setText("保存");
        //默认总是显示
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.etContent);
        // Placeholder texts shown by the caller count as no address, so they are cleared. For
        // example, "必填" becomes "" and the counter shows 0. This also keeps address non-null for
        // the equals calls in onClick and onKeyDown.
        if (address == null || "必填".equals(address) || "必选".equals(address)) {
            address = "";
        }
        etContent.setText(address);
        tvNum2.setText(String.valueOf(address.length()));
        // The watcher is attached 300 ms later, so text changes made before then start no
        // searches.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                etContent.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            tvNum2.setText(String.valueOf(s.length()));
                            // When the field is cleared, the delete icon and the list are hidden
                            // and the adapter's update is called, so no search request is sent for
                            // empty text.
                            if (TextUtils.isEmpty(s)) {
                                ivDel.setVisibility(View.GONE);
                                lv_company_address.setVisibility(View.GONE);
                                autoCompleteTextViewAdapter.update();
                                //默认没有数据不显示
                                emptyView.setVisibility(View.GONE);
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                lv_company_address.setVisibility(View.VISIBLE);
                                // Suggestion search is scoped to the current city and uses the
                                // trimmed text; its results come back in onGetSuggestionResult.
                                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city)
                                        .keyword(s.toString()
                                                .trim()));
                                // Nearby search is centred on the current latitude and longitude,
                                // sorted nearest first, and limited to the first page of 20. Its
                                // results arrive in onGetPoiResult.
                                mPoiSearch.searchNearby(new PoiNearbySearchOption().radius(Integer.MAX_VALUE)
                                        .sortType(PoiSortType.distance_from_near_to_far)
                                        .keyword(etContent.getText()
                                                .toString()
                                                .trim())
                                        .pageNum(0)
                                        .pageCapacity(20)
                                        .location(new LatLng(latitude, longitude)));
                            }
                        } catch (Exception e) {
                            // A failure in the handler is only logged, so typing is never
                            // interrupted by an exception here.
                            LogUtil.error(e.getMessage());
                        }
                    }
                });
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the field goes through the watcher, which hides the list and the delete
            // icon.
            case R.id.ivDel:
                etContent.setText("");
                break;
            case R.id.tv_back:
                // Finishes at once if the text still equals the starting address; otherwise it
                // calls showModifyDialog.
                if (!address.equals(etContent.getText()
                        .toString())) {
                    showModifyDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                String content = etContent.getText()
                        .toString();
                // An empty field is rejected with a toast and no result is set.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("地址不能为空");
                    return;
                }
                // The launching intent is reused as the result, so its original extras go back
                // too, with "address" replaced. "location" is latitude and longitude joined by
                // "$$"; for example 39.9 and 116.4 give "39.9$$116.4".
                Intent i = getIntent();
                i.putExtra("address", content);
                i.putExtra("location", latitude + "$$" + longitude);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_address);
        // The extras replace the field defaults before initWidget runs, since initWidget reads
        // address and class_flag.
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        class_flag = getIntent().getStringExtra("class_flag");
        // Each client sends its results to this activity's callbacks; all three are released in
        // onDestroy.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        initWidget();
        // The location result updates city only when it is not empty, and always updates the
        // coordinates used by later nearby searches and by save.
        LocationUtils.getInstance().startLocation(new MFLBSListener() {
            @Override
            public void callback(LBSBean lbsBean) {
                LogUtil.errorWithTag("百度地图", lbsBean.toString());
                if (!TextUtils.isEmpty(lbsBean.city)) {
                    city = lbsBean.city;
                }
                latitude = lbsBean.latitude;
                longitude = lbsBean.lontitude;
                //坐标定位要放在最后
                String content = etContent.getText()
                        .toString();
                if (!TextUtils.isEmpty(content)) {
                    etContent.setSelection(content.length());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the three search clients created in onCreate.
        mSuggestionSearch.destroy();
        mGeoCoder.destroy();
        mPoiSearch.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        try {
            LogUtil.errorWithTag("百度地图onGetGeoCodeResult", "@error: " + result.error.name() +
                            ", @address: " + result.getAddress() +
                            ", @location: " + result.getLocation()
                            .toString()
            );
            if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        try {
            // No place found: there is nothing to log.
            if (result.getAllPoi() == null) {
                return;
            }
            for (PoiInfo info : result.getAllPoi()) {
                LogUtil.errorWithTag("百度地图onGetPoiResult", "@name: " + info.name +
                                ", @uid: " + info.uid +
                                ", @address: " + info.address +
                                ", @city: " + info.city +
                                ", @phoneNum: " + info.phoneNum +
                                ", @postCode: " + info.postCode +
                                ", @type: " + info.type.name() +
                                ", @latitude: " + info.location.latitude +
                                ", @longitude: " + info.location.longitude +
                                ", @latitudeE6: " + info.location.latitudeE6 +
                                ", @longitudeE6: " + info.location.longitudeE6 +
                                ", @location: " + info.location.toString() +
                                ", @hasCaterDetails: " + info.hasCaterDetails +
                                ", @isPano: " + info.isPano
                );
            }
        } catch (Exception e) {
            // If logging the POI list fails, the suggestion list is cleared.
            autoCompleteTextViewAdapter.update();
            // An exception while reading any POI field also calls update on the adapter before
            // logging the message.
            LogUtil.error(e.getMessage());
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        try {
            LogUtil.errorWithTag("百度地图onGetReverseGeoCodeResult",
                    "@error: " + result.error.name() +
                            ", @address: " + result.getAddress() +
                            ", @province: " + result.getAddressDetail().province +
                            ", @city: " + result.getAddressDetail().city +
                            ", @district: " + result.getAddressDetail().district +
                            ", @street: " + result.getAddressDetail().street +
                            ", @streetNumber: " + result.getAddressDetail().streetNumber +
                            ", @latitude: " + result.getLocation().latitude +
                            ", @longitude: " + result.getLocation().longitude +
                            ", @latitudeE6: " + result.getLocation().latitudeE6 +
                            ", @longitudeE6: " + result.getLocation().longitudeE6 +
                            ", @location: " + result.getLocation().toString() +
                            ", @businessCircle: " + result.getBusinessCircle());
            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
            for (PoiInfo info : result.getPoiList()) {
                LogUtil.errorWithTag("百度地图onGetReverseGeoCodeResult", "@name: " + info.name +
                                ", @uid: " + info.uid +
                                ", @address: " + info.address +
                                ", @city: " + info.city +
                                ", @phoneNum: " + info.phoneNum +
                                ", @postCode: " + info.postCode +
                                ", @type: " + info.type.name() +
                                ", @latitude: " + info.location.latitude +
                                ", @longitude: " + info.location.longitude +
                                ", @latitudeE6: " + info.location.latitudeE6 +
                                ", @longitudeE6: " + info.location.longitudeE6 +
                                ", @location: " + info.location.toString() +
                                ", @hasCaterDetails: " + info.hasCaterDetails +
                                ", @isPano: " + info.isPano
                );
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        try {
            LogUtil.errorWithTag("百度地图onGetSuggestionResult", "@error: " + result.error.name());
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                LogUtil.errorWithTag("百度地图onGetSuggestionResult",
                        "@key: " + info.key +
                                ", @uid: " + info.uid +
                                ", @city: " + info.city +
                                ", @district: " + info.district + ", @latitude: " + info.pt.latitude +
                                ", @longitude: " + info.pt.longitude +
                                ", @latitudeE6: " + info.pt.latitudeE6 +
                                ", @longitudeE6: " + info.pt.longitudeE6 +
                                ", @location: " + info.pt.toString());
            }
            autoCompleteTextViewAdapter.refresh(result.getAllSuggestions());
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
            // 拦截搜索键
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回按钮事件
            if (!address.equals(etContent.getText()
                    .toString()) && event.getRepeatCount() == 0) {
                // The dialog is shown only for the first back press, not for auto-repeats, and the
                // event is consumed so the default back handling does not run.
                showModifyDialog();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
