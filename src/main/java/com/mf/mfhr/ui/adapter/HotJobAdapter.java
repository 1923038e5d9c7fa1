/*
 * Shows a hot-job list inside an HRUserCenterActivity from an in-memory list. refresh replaces
 * that list and loadMore extends it, and both keep only non-null jobs with a non-empty name.
 * getView keeps row views in a HotJobViewHolder under a keyed tag, fills in name, salary, city,
 * experience and degree, and hides the divider on the last row.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewChatJob;
import com.mf.mfhr.ui.activity.hr.HRUserCenterActivity;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门职位适配器
 */
public class HotJobAdapter extends BaseAdapter {

    private HRUserCenterActivity mActivity;

    private List<ReviewChatJob> mReviewChatJobList;

    /**
     * instanceof is false for null, so one check rejects both a null and a foreign context by
     * throwing.
     */
    public HotJobAdapter(Context context) {
        if (context == null || !(context instanceof HRUserCenterActivity)) {
            throw new IllegalArgumentException("context is null or doesn't HRUserCenterActivity Instance!");
        }
        this.mActivity = (HRUserCenterActivity) context;
        mReviewChatJobList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mReviewChatJobList.size();
    }

    @Override
    public ReviewChatJob getItem(int position) {
        return mReviewChatJobList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HotJobViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_list_hot_job, parent, false);
            holder = new HotJobViewHolder();
            holder.mJobName = (TextView) view.findViewById(R.id.tv_hot_job_name);
            holder.mJobSalary = (TextView) view.findViewById(R.id.tv_hot_job_salary);
            holder.mJobCity = (TextView) view.findViewById(R.id.tv_hot_job_city);
            holder.mJobExperience = (TextView) view.findViewById(R.id.tv_hot_job_experience);
            holder.mJobDegree = (TextView) view.findViewById(R.id.tv_hot_job_degree);
            holder.mJobDivider = view.findViewById(R.id.view_hot_job_divider);

            // Stored under the layout id as a key rather than in the plain tag, so the holder can
            // be read back only with getTag using that same key.
            view.setTag(R.layout.item_list_hot_job, holder);

        } else {
            holder = (HotJobViewHolder) view.getTag(R.layout.item_list_hot_job);

        }

        // Positions past the list end, or null items, are not rebound and keep the recycled row's
        // previous text.
        if (position < mReviewChatJobList.size()) {
            ReviewChatJob reviewChatJob = mReviewChatJobList.get(position);

            if (reviewChatJob != null) {
                // TextShower shows the name with a limit of 10 and a placeholder when it is empty;
                // it also formats the salary from both bounds.
                TextShower.showJobName(holder.mJobName, reviewChatJob.jobName, "未填写", 10);
                TextShower.showJobSalary(holder.mJobSalary, reviewChatJob.jobMinSalary, reviewChatJob.jobMaxSalary);

                if (TextUtils.isEmpty(reviewChatJob.jobCity))
                    holder.mJobCity.setText("城市未填写");
                else {
                    holder.mJobCity.setText(QuantizeUtils.getCity(reviewChatJob.jobCity));
                }
                // An empty minExp and "0" both mean no requirement but show different wording; any
                // other value goes through the dictionary. minDegree below follows the same
                // pattern.
                if (TextUtils.isEmpty(reviewChatJob.minExp) )
                    holder.mJobExperience.setText("经验不限");
                else if ("0".equals(reviewChatJob.minExp)) {
                    holder.mJobExperience.setText("不限");
                } else
                    holder.mJobExperience.setText(DictionaryDao.getInstance().getMinExpByValue(reviewChatJob.minExp));

                if (TextUtils.isEmpty(reviewChatJob.minDegree))
                    holder.mJobDegree.setText("学历不限");
                else if ("0".equals(reviewChatJob.minDegree)) {
                    holder.mJobDegree.setText("不限");
                } else
                    holder.mJobDegree.setText(DictionaryDao.getInstance().getEducationCodeByValue(reviewChatJob.minDegree));

                // INVISIBLE rather than GONE, so the last row keeps its height. This is recomputed
                // on every bind because a recycled last row can later sit mid-list.
                holder.mJobDivider.setVisibility(position == mReviewChatJobList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            }

        }

        return view;
    }

    /**
     * Null items and items with an empty jobName are dropped, so getCount can be smaller than the
     * number received. The list itself must not be null.
     */
    public void loadMore(List<ReviewChatJob> list) {

        for (ReviewChatJob reviewChatJob :list){
            if(reviewChatJob!=null&&!TextUtils.isEmpty(reviewChatJob.jobName))
                mReviewChatJobList.add(reviewChatJob);
        }

        notifyDataSetChanged();
    }

    //刷新--清空之前所有数据刷新
    public void refresh(List<ReviewChatJob> list) {

        // Cleared first so the new page replaces the old data, then filtered the same way as in
        // loadMore.
        mReviewChatJobList.clear();

        for (ReviewChatJob reviewChatJob :list){
            if(reviewChatJob!=null&&!TextUtils.isEmpty(reviewChatJob.jobName))
                mReviewChatJobList.add(reviewChatJob);
        }

        notifyDataSetChanged();
    }

    public class HotJobViewHolder {
        public TextView mJobName;
        public TextView mJobSalary;
        public TextView mJobCity;
        public TextView mJobExperience;
        public TextView mJobDegree;
        public View mJobDivider;

    }
}
