/*
 * Lists Baidu map PoiInfo results for HRCompanyAddressActivity, with each row showing the place
 * name and its address. The adapter owns its own list: refresh replaces it, loadMore appends to it
 * and update empties it. Each of them then calls notifyDataSetChanged so the list view redraws.
 * Null entries are dropped when items are added.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.hr.HRCompanyAddressActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 POI列表适配器
 */
public class PoiAdapter extends BaseAdapter {

  private HRCompanyAddressActivity mActivity;

  private List<PoiInfo> mPointRecordList;

  public PoiAdapter(Context context) {
    // Any context other than an HRCompanyAddressActivity is rejected with
    // IllegalArgumentException, because the activity is kept and later used to build the inflater.
    if (context == null || !(context instanceof HRCompanyAddressActivity)) {
      throw new IllegalArgumentException("context is null or doesn't PointRecordActivity Instance!");
    }
    mActivity = (HRCompanyAddressActivity) context;
    mPointRecordList = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return mPointRecordList.size();
  }

  @Override
  public PoiInfo getItem(int position) {
    return mPointRecordList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the ID, so IDs change whenever the list is refreshed or reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PointRecordViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_list_company_address, parent, false);
      holder = new PointRecordViewHolder();

      holder.mActionName = (TextView) convertView.findViewById(R.id.tv_item_company_address);
      holder.mActionTime = (TextView) convertView.findViewById(R.id.tv_item_company_location);

      // The holder goes into a keyed tag. View.setTag(int, Object) requires the key to be an app
      // resource ID, so a layout ID is used as the key, and getTag below must use the same one.
      convertView.setTag(R.layout.item_list_point_record, holder);
    } else {
      holder = (PointRecordViewHolder) convertView.getTag(R.layout.item_list_point_record);
    }

    // Positions past the end of the list bind nothing, and the row keeps whatever text it had.
    if (position < mPointRecordList.size()) {
      holder.mActionName.setText(mPointRecordList.get(position).name);
      holder.mActionTime.setText(mPointRecordList.get(position).address);
    }

    return convertView;
  }

  public void loadMore(List<PoiInfo> refreshList) {
    // A null list changes nothing and sends no notification. An empty list still triggers a
    // redraw.
    if (refreshList != null) {
      for (int i = 0; i < refreshList.size(); i++) {
        PoiInfo pointRecord = refreshList.get(i);
        if (pointRecord != null) {
          mPointRecordList.add(pointRecord);
        }
      }
      notifyDataSetChanged();
    }
  }

  public void refresh(List<PoiInfo> refreshList) {
    // Unlike update, a null list here leaves the current entries in place instead of clearing
    // them.
    if (refreshList != null) {
      mPointRecordList.clear();
      for (int i = 0; i < refreshList.size(); i++) {
        PoiInfo pointRecord = refreshList.get(i);
        if (pointRecord != null) {
          mPointRecordList.add(pointRecord);
        }
      }
      notifyDataSetChanged();
    }
  }

  public void update() {
    mPointRecordList.clear();
    notifyDataSetChanged();
  }

  public class PointRecordViewHolder {
    public TextView mActionName;
    public TextView mActionTime;
  }
}
