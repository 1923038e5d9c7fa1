// Stand-in for the Baidu map SDK (no registry serves it): the support-library fragment that holds a map.
// No map is rendered: the fragment shows an empty view and hands out a BaiduMap controller.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final BaiduMap baiduMap = new BaiduMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }
}
