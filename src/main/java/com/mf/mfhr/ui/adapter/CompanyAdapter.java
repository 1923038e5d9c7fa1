/*
 * Shows Baidu map suggestion results as a list of place names, each with a "city-district" line
 * under it. The constructor only accepts a HRCompanyAddressActivity, which is used for inflating
 * rows. refresh replaces the rows, loadMore appends to them and update empties them; each of these
 * calls notifyDataSetChanged. getView reuses row views through a holder kept in the view's tag.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.hr.HRCompanyAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {
	private HRCompanyAddressActivity mActivity;
	private List<SuggestionInfo> mPointRecordList;

	public CompanyAdapter(Context context) {
		// The instanceof test alone already rejects null, so a null context or any other activity
		// type throws IllegalArgumentException.
		if(context == null || !(context instanceof HRCompanyAddressActivity)) {
			throw new IllegalArgumentException("context is null or doesn't PointRecordActivity Instance!");
		}

		mActivity = (HRCompanyAddressActivity) context;
		mPointRecordList = new ArrayList<SuggestionInfo>();
	}

	@Override
	public int getCount() {
		return mPointRecordList.size();
	}

	@Override
	public SuggestionInfo getItem(int position) {
		return mPointRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PointRecordViewHolder pointRecordViewHolder = null;

		if(view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_list_company_address, parent, false);

			pointRecordViewHolder = new PointRecordViewHolder();
			pointRecordViewHolder.mActionName = (TextView) view.findViewById(R.id.tv_item_company_address);
			pointRecordViewHolder.mActionTime = (TextView) view.findViewById(R.id.tv_item_company_location);

			// The holder is stored under this resource-id key, and the same key must be used to
			// read it back below, or the cast gets null.
			view.setTag(R.layout.item_list_point_record, pointRecordViewHolder);
		} else {
			pointRecordViewHolder = (PointRecordViewHolder) view.getTag(R.layout.item_list_point_record);
		}

		// The guard keeps a stale position from reaching get() if the list shrank before the row
		// was drawn.
		if (position < mPointRecordList.size()) {
			pointRecordViewHolder.mActionName.setText(mPointRecordList.get(position).key);
			pointRecordViewHolder.mActionTime.setText(mPointRecordList.get(position).city +"-"+mPointRecordList.get(position).district);
		}

		return view;
	}

	/**
	 * Null entries are skipped. A null list changes nothing and sends no notification.
	 */
	public void loadMore(List<SuggestionInfo> pointRecordList) {
		if(pointRecordList != null) {
			for(int i = 0; i < pointRecordList.size(); i++) {
				SuggestionInfo pointRecord = pointRecordList.get(i);
				if(pointRecord != null) {
					mPointRecordList.add(pointRecord);
				}
			}

			this.notifyDataSetChanged();
		}
	}

	/**
	 * A null list keeps the current rows, because clear() runs only inside the null check.
	 */
	public void refresh(List<SuggestionInfo> pointRecordList) {
		if(pointRecordList != null) {
			mPointRecordList.clear();
			for(int i = 0; i < pointRecordList.size(); i++) {
				SuggestionInfo pointRecord = pointRecordList.get(i);
				if(pointRecord != null) {
					mPointRecordList.add(pointRecord);
				}
			}

			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list and redraws it, leaving no rows.
	 */
	public void update() {
		mPointRecordList.clear();
		this.notifyDataSetChanged();
	}

	public class PointRecordViewHolder {
		public TextView mActionName;
		public TextView mActionTime;
	}
}
