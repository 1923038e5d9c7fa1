/*
 * Lists review-user notices inside a NoticeActivity from an in-memory list. refresh replaces that
 * list, loadMore appends to it, and both then call notifyDataSetChanged so the list redraws.
 * getView inflates a row only for a new view, keeps its child views in an HRNoticeViewHolder
 * stored as the view's tag, and fills them from the bean at that position. The tag passed to the
 * constructor sets the mode for every row: "SEARCH_JOB" shows the target job and salary block, and
 * any other value shows the job-action block.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.ui.activity.NoticeActivity;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * HR 账号通知适配器
 */
public class HRNoticeAdapter extends BaseAdapter {

    /**
     * Typed as NoticeActivity because the constructor rejects any other context; it serves only as
     * the inflater and image-loading context.
     */
    private NoticeActivity mActivity;
    private List<ReviewUserInfoBean> mHRNoticeBeanList;
    /**
     * Checked on every bind. "SEARCH_JOB" and "VIEW_JOB" are the values tested; any other value,
     * null included, gets the favourites caption.
     */
    private String tag;

    public HRNoticeAdapter(Context context, String tag) {
        // instanceof is false for null, so this one check rejects both cases and throws before any
        // field is set.
        if (context == null || !(context instanceof NoticeActivity)) {
            throw new IllegalArgumentException("context is null or doesn't NoticeActivity Instance!");
        }
        this.mActivity = (NoticeActivity) context;
        this.tag = tag;
        mHRNoticeBeanList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mHRNoticeBeanList.size();
    }

    @Override
    public ReviewUserInfoBean getItem(int position) {
        return mHRNoticeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever refresh or loadMore changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HRNoticeViewHolder holder;

        // The findViewById lookups happen only on a fresh inflate. A recycled view reuses the
        // holder saved in its tag, which relies on every convertView coming from this adapter's
        // layout.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_list_notice_hr, parent, false);
            holder = new HRNoticeViewHolder();
            holder.mAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_item_seeker_avatar);
            holder.mName = (TextView) view.findViewById(R.id.tv_item_seeker_name);
            holder.mTime = (TextView) view.findViewById(R.id.tv_item_notice_time);
            holder.mCity = (TextView) view.findViewById(R.id.tv_item_seeker_city);
            holder.mExperience = (TextView) view.findViewById(R.id.tv_item_seeker_experience);
            holder.mDegree = (TextView) view.findViewById(R.id.tv_item_seeker_degree);
            holder.mTargetJob = (TextView) view.findViewById(R.id.tv_item_target_job);
            holder.tvJob = (TextView) view.findViewById(R.id.tvJob);
            holder.tvJobTitle = (TextView) view.findViewById(R.id.tvJobTitle);
            holder.mTargetSalary = (TextView) view.findViewById(R.id.tv_item_target_salary);
            holder.llNomal = (LinearLayout) view.findViewById(R.id.llNomal);
            holder.llSpecial = (LinearLayout) view.findViewById(R.id.llSpecial);
            view.setTag(holder);

        } else {
            holder = (HRNoticeViewHolder) view.getTag();

        }
        // Rows past the list end, or with a null bean, are not rebound and keep whatever the
        // recycled view last showed.
        if (position < mHRNoticeBeanList.size()) {
            ReviewUserInfoBean hrNoticeBean = mHRNoticeBeanList.get(position);

            if (hrNoticeBean != null) {
                // An empty avatar passes null, so ImageLoader falls back to the name and gender.
                // Otherwise a 150×150 size query is appended to the URL.
                ImageLoader.loadAvatar(mActivity, holder.mAvatar, TextUtils.isEmpty(hrNoticeBean.avatar) ? null : (hrNoticeBean.avatar + "?w=150&h=150"), hrNoticeBean.name, hrNoticeBean.gender + "");
                TextShower.showJHName(holder.mName, hrNoticeBean.name, hrNoticeBean.userID + "");
                holder.mTime.setText(TimeFormatUtils.formatRelativeTimeString(hrNoticeBean.relationTime));
                if (!TextUtils.isEmpty(hrNoticeBean.careerObjectiveArea)) {
                    // Only the first "$$"-separated area is shown: for "A$$B", indexOf returns 1
                    // and split yields "A". A string that starts with "$$" gives 0 and is passed
                    // whole to getCity.
                    if (hrNoticeBean.careerObjectiveArea.indexOf("$$") > 0) {
                        String area = hrNoticeBean.careerObjectiveArea.split("\\$\\$")[0];
                        holder.mCity.setText(QuantizeUtils.getCity(area));
                    } else {
                        holder.mCity.setText(QuantizeUtils.getCity(hrNoticeBean.careerObjectiveArea));
                    }

                } else {
                    holder.mCity.setText("保密");
                }
                if (TextUtils.isEmpty(hrNoticeBean.workingExp))
                    holder.mExperience.setText("未填写");
                else {
                    holder.mExperience.setText(hrNoticeBean.workingExp);
                }
                // The education value is converted to a string for the dictionary lookup. Any
                // label containing "高中" is shortened to exactly "高中".
                String degreeTxt = DictionaryDao.getInstance().getEducationCodeByValue(hrNoticeBean.education + "");
                if (TextUtils.isEmpty(degreeTxt))
                    holder.mDegree.setText("未填写");
                else {
                    if (degreeTxt.contains("高中")) {
                        degreeTxt = "高中";
                    }
                    holder.mDegree.setText(degreeTxt);
                }
                if ("SEARCH_JOB".equals(tag)) {
                    holder.llSpecial.setVisibility(View.VISIBLE);
                    holder.llNomal.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(hrNoticeBean.exptPosition)) {
                        holder.mTargetJob.setText("期望职位未填写");
                    } else {
                        // Expected positions arrive "$$"-separated and are shown comma-separated,
                        // so "X$$Y" becomes "X,Y".
                        String expert = hrNoticeBean.exptPositionDesc.replace("$$", ",");
                        holder.mTargetJob.setText(expert);
                    }
                    // A range appears only when both bounds are non-empty and neither is "0": min
                    // "8" and max "12" print "8-12k". Any other case shows the negotiable
                    // placeholder.
                    if (!TextUtils.isEmpty(hrNoticeBean.minSalary) && !TextUtils.isEmpty(hrNoticeBean.maxSalary) && !"0".equals(hrNoticeBean.minSalary) && !"0".equals(hrNoticeBean.maxSalary)) {
                        holder.mTargetSalary.setText(hrNoticeBean.minSalary + "-" + hrNoticeBean.maxSalary + "k");
                    } else
                        holder.mTargetSalary.setText("面议");
                } else {
                    // Both blocks' visibility is set on every bind, so a recycled row from the
                    // other mode never shows both.
                    holder.llSpecial.setVisibility(View.GONE);
                    holder.llNomal.setVisibility(View.VISIBLE);
                    if ("VIEW_JOB".equals(tag)) {
                        holder.tvJobTitle.setText("看过");
                    } else {
                        holder.tvJobTitle.setText("收藏了");
                    }
                    holder.tvJob.setText(hrNoticeBean.jobName);
                }

            }
        }

        return view;
    }

    public class HRNoticeViewHolder {
        public SimpleDraweeView mAvatar;
        public TextView mName;
        public TextView mTime;
        public TextView mCity;
        public TextView mExperience;
        public TextView mDegree;
        public TextView mTargetJob;
        public TextView tvJob;
        public TextView tvJobTitle;
        public TextView mTargetSalary;
        public LinearLayout llNomal;
        public LinearLayout llSpecial;
    }

    /**
     * Appends after the existing items; addAll is called directly, so the list must not be null.
     */
    public void loadMore(List<ReviewUserInfoBean> list) {
        mHRNoticeBeanList.addAll(list);
        notifyDataSetChanged();
    }

    //刷新--清空之前所有数据刷新
    public void refresh(List<ReviewUserInfoBean> list) {
        // Clearing first makes the new data replace the old rather than extend it, and one notify
        // covers both steps.
        mHRNoticeBeanList.clear();
        mHRNoticeBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
