/*
 * Shows an interview location on a map and a public-transit route to it from the user's current
 * district. onCreate requests one location fix, and everything else runs from its callback. The
 * callback takes the city (keeping 北京 when the fix has none) and the district, then calls
 * initWidget to bind views, read the intent extras and geocode the address to a marker. It then
 * creates the route searcher and starts a transit search. The search answers asynchronously in
 * onGetTransitRouteResult, which draws the first route line and replaces the route text with its
 * step instructions. onDestroy releases the geocoder and the searcher if they were created.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.LBSBean;
import com.mf.mfhr.lbs.MFLBSListener;
import com.mf.mfhr.lbs.OverlayManager;
import com.mf.mfhr.lbs.TransitRouteOverlay;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.LocationUtils;

/**
 *
 * @description 查看面试地址
 */
public class O2OInterviewAddressActivity extends BaseActivity implements View.OnClickListener,
        OnGetRoutePlanResultListener {

    /**
     * Created in initWidget, so it exists only after the location callback has run; onDestroy
     * checks it for null for that reason.
     */
    private GeoCoder mGeoCoder;
    private TextView tvAddress, tvRoute;

    /**
     * While false, the overlay's start and terminal marker getters return null instead of the
     * icon_gcoding bitmap.
     */
    boolean useDefaultIcon = false;

    private MassTransitRouteLine massroute = null;
    private OverlayManager routeOverlay = null;
    /**
     * Route line last chosen in onGetTransitRouteResult; getRouteMsg reads its steps, so it must
     * be assigned before that call.
     */
    private RouteLine route = null;

    private BaiduMap mBaidumap = null;

    //搜索相关
    private RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    private TransitRouteResult nowResultransit = null;    // 保存公交路线数据的变量
    /**
     * Set to 2 when a transit search is started; nothing in this class reads it back.
     */
    private int nowSearchType = -1; // 当前进行的检索，供判断浏览节点时结果使用。

    /**
     * Filled from the location fix's district and used as the search start place name.
     */
    private String startNodeStr = "";
    private String address = "";
    private String routehh = "";
    /**
     * Filled from the "end" extra and used as the search destination place name.
     */
    private String endNodeStr = "";
    /**
     * Default city for both route nodes, replaced only when the location fix reports a non-empty
     * city.
     */
    private String city = "北京";

    /**
     * 获取路线信息
     */
    private void getRouteMsg() {
        // Joins each step's instructions with commas and drops the final comma, e.g. steps "Take
        // bus 1" and "Walk 200m" give "Take bus 1,Walk 200m"; a route with no steps returns early
        // and leaves tvRoute showing the intent's route text.
        StringBuilder sb = new StringBuilder();
        if (route.getAllStep().size() == 0) {
            return;
        }
        String instructions = null;
        for (int i = 0; i < route.getAllStep().size(); i++) {

            Object step = route.getAllStep().get(i);
            if (step instanceof TransitRouteLine.TransitStep) {
                instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
            }
            if (instructions != null) {
                sb.append(instructions + ",");
            }
        }
        if (tvRoute != null) {
            tvRoute.setText(sb.toString().substring(0, sb.length() - 1));
        }
    }

    /**
     * 发起路线搜索
     */
    private void initSearchRoute() {
        // Removes overlays drawn by an earlier search before the new result is added.
        mBaidumap.clear();
        // 发起检索
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(city, startNodeStr);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, endNodeStr);
        // The result arrives later in onGetTransitRouteResult, because onCreate registers this
        // activity as the searcher's listener.
        mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(city).to(enNode));

        nowSearchType = 2;
    }

    /**
     * Starts the screen without extras, so the end name, address and route text are read as null
     * in initWidget.
     */
    public static void invoke(Activity context) {
        context.startActivity(new Intent(context, O2OInterviewAddressActivity.class));
    }

    /**
     * The extra keys "end", "address" and "route" must match the keys initWidget reads.
     */
    public static void invoke(Activity context, String endName, String address, String routehh) {
        Intent intent = new Intent(context, O2OInterviewAddressActivity.class);
        intent.putExtra("end", endName);
        intent.putExtra("address", address);
        intent.putExtra("route", routehh);
        context.startActivity(intent);
    }

    @Override
    protected void initWidget() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvBack.setText("面试安排");
        findViewById(R.id.btnClose).setOnClickListener(this);

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mBaidumap = mapFragment.getBaiduMap();

        ((TextView) findViewById(R.id.tv_title)).setText("地图");
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvRoute = (TextView) findViewById(R.id.tvRoute);

        // Overwrites the empty-string defaults; a missing extra gives null here.
        endNodeStr = getIntent().getStringExtra("end");
        address = getIntent().getStringExtra("address");
        routehh = getIntent().getStringExtra("route");

        //地址转换成经纬度
        mGeoCoder = GeoCoder.newInstance();
        // Puts the geocoded interview point on the location layer instead of the device position,
        // so the "my location" marker shows the destination. Any exception, for example a result
        // with no location, shows 定位失败 and logs the message.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                try {
                    LatLng point = geoCodeResult.getLocation();
                    // 开启定位图层
                    mBaidumap.setMyLocationEnabled(true);
                    // Only latitude and longitude come from the geocode result; accuracy,
                    // direction, satellite count and speed are fixed values.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(100)
                            .direction(0)
                            .satellitesNum(30)
                            .speed(0)
                            .latitude(point.latitude)
                            .longitude(point.longitude)
                            .build();
                    // 设置定位数据
                    mBaidumap.setMyLocationData(locData);

                    // FOLLOWING mode keeps the map centred on the marker, false turns off the
                    // direction indicator, and the custom icon replaces the default dot.
                    MyLocationConfiguration config =
                            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                                    false, BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_mark));
                    // 设置定位图层配置信息
                    mBaidumap.setMyLocationConfigeration(config);
                } catch (Exception e) {
                    ToastUtils.showToast("定位失败");
                    LogUtil.error(e.getMessage());
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        // The same address string is passed as both the city and the address of the geocode
        // request.
        mGeoCoder.geocode((new GeoCodeOption()).city(address).address(address));
        tvAddress.setText(address);
        // The passed route text is shown until a transit result replaces it through getRouteMsg.
        tvRoute.setText(routehh);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
            case R.id.btnClose:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_interview_address);

        // The fix drives the whole screen: widgets, geocoding and route search all start inside
        // this callback.
        LocationUtils.getInstance().startLocation(new MFLBSListener() {
            @Override
            public void callback(LBSBean bean) {
                if (!TextUtils.isEmpty(bean.city)) {
                    city = bean.city;
                }
                startNodeStr = bean.district;
                // Views are bound here rather than directly in onCreate, so the widget fields stay
                // null until a location arrives.
                initWidget();
                // The searcher must exist and have its listener set before initSearchRoute calls
                // transitSearch on it.
                mSearch = RoutePlanSearch.newInstance();
                mSearch.setOnGetRoutePlanResultListener(O2OInterviewAddressActivity.this);
                initSearchRoute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // A null result or any error code shows 抱歉，未找到结果 and stops, so the later branches only see
        // NO_ERROR results.
        if (transitRouteResult == null
                || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(O2OInterviewAddressActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // With several lines, the first one is drawn and described, and the whole result is
            // kept in nowResultransit.
            if (transitRouteResult.getRouteLines().size() > 1) {
                nowResultransit = transitRouteResult;
                route = nowResultransit.getRouteLines().get(0);
                MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
                overlay.setData(nowResultransit.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                getRouteMsg();

            } else if (transitRouteResult.getRouteLines().size() == 1) {
                // 直接显示
                route = transitRouteResult.getRouteLines().get(0);
                // With exactly one line, the overlay is also registered as the map's marker click
                // listener and kept in routeOverlay.
                MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(transitRouteResult.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                getRouteMsg();
            } else {
                Log.d("route result", "结果数<0");
                return;
            }
        }

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Transit overlay whose start and end markers depend on useDefaultIcon.
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            }
            return null;
        }
    }
}
