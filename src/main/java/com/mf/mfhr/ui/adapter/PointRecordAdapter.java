/*
 * Shows the point-card records of PointRecordActivity, one row per ReviewPointRecord, with the
 * action name, the creation time and a signed point amount. Records come in through refresh, which
 * replaces the adapter's own list, or through loadMore, which appends to it. Both skip null
 * entries, ignore a null list and notify the view to redraw. getView reuses row views through a
 * holder kept in a keyed tag.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPointRecord;
import com.mf.mfhr.ui.activity.PointRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 点卡记录
 */
public class PointRecordAdapter extends BaseAdapter {

  private PointRecordActivity mActivity;

  private List<ReviewPointRecord> mPointRecordList;

  public PointRecordAdapter(Context context) {
    // Only a PointRecordActivity is accepted, since the stored activity is used both for inflating
    // rows and for looking up text colours.
    if (context == null || !(context instanceof PointRecordActivity)) {
      throw new IllegalArgumentException("context is null or doesn't PointRecordActivity Instance!");
    }
    mActivity = (PointRecordActivity) context;
    mPointRecordList = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return mPointRecordList.size();
  }

  @Override
  public ReviewPointRecord getItem(int position) {
    return mPointRecordList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PointRecordViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_list_point_record, parent, false);
      holder = new PointRecordViewHolder();

      holder.mActionName = (TextView) convertView.findViewById(R.id.tv_item_action_name);
      holder.mActionTime = (TextView) convertView.findViewById(R.id.tv_item_action_time);
      holder.mPointCount = (TextView) convertView.findViewById(R.id.tv_item_point_count);

      // A layout resource ID serves as the tag key because keyed tags must use an app resource ID.
      // The same key is read back in the else branch.
      convertView.setTag(R.layout.item_list_point_record, holder);
    } else {
      holder = (PointRecordViewHolder) convertView.getTag(R.layout.item_list_point_record);
    }

    // Out-of-range positions and null records bind nothing, leaving the recycled row's old text in
    // place.
    if (position < mPointRecordList.size()) {
      ReviewPointRecord pointRecord = mPointRecordList.get(position);
      if (pointRecord != null) {
        // Two trigger names are merged into one shared display label. Any other trigger name is
        // shown unchanged.
        if ("下载联系方式".equals(pointRecord.triggerName) || "查看联系方式".equals(pointRecord.triggerName)) {
          holder.mActionName.setText("拨打电话");
        } else {
          holder.mActionName.setText(pointRecord.triggerName);
        }
        holder.mActionTime.setText(pointRecord.createTime);
        // Only serviceAction "-1" counts as a deduction: a quantity of 5 shows "-5" in the primary
        // text colour. Any other value, null included, shows "+5" in orange. Both text and colour
        // are set on every bind so a recycled row never keeps the old colour.
        if ("-1".equals(pointRecord.serviceAction)) {
          holder.mPointCount.setText("-" + pointRecord.serviceQuantity);
          holder.mPointCount.setTextColor(mActivity.getResources().getColor(R.color.primary_text));
        } else {
          holder.mPointCount.setText("+" + pointRecord.serviceQuantity);
          holder.mPointCount.setTextColor(mActivity.getResources().getColor(R.color.orange_text));
        }
      }
    }

    return convertView;
  }

  public void loadMore(List<ReviewPointRecord> pointRecordList) {
    // A null list is ignored without a redraw. Null records inside the list are skipped, so
    // getCount may grow by less than the list size.
    if (pointRecordList != null) {
      for (int i = 0; i < pointRecordList.size(); i++) {
        ReviewPointRecord pointRecord = pointRecordList.get(i);
        if (pointRecord != null) {
          mPointRecordList.add(pointRecord);
        }
      }
      notifyDataSetChanged();
    }
  }

  public void refresh(List<ReviewPointRecord> pointRecordList) {
    // The old records are cleared only when a non-null list arrives, so a null list keeps the
    // current page.
    if (pointRecordList != null) {
      mPointRecordList.clear();
      for (int i = 0; i < pointRecordList.size(); i++) {
        ReviewPointRecord pointRecord = pointRecordList.get(i);
        if (pointRecord != null) {
          mPointRecordList.add(pointRecord);
        }
      }
      notifyDataSetChanged();
    }
  }

  public class PointRecordViewHolder {
    public TextView mActionName;
    public TextView mActionTime;
    public TextView mPointCount;
  }
}
