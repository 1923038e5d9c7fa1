/*
 * Shows a list of notices for NoticeActivity, where each row shows an avatar, an HR name, a
 * verified badge, either an open-position count or one job name, a company, a relative time and an
 * optional salary. The adapter owns its own list: refresh replaces the contents and loadMore
 * appends to them. Both skip null beans, add nothing at all when the message type given to the
 * constructor is empty, and then call notifyDataSetChanged so the list view redraws. getView only
 * reads from the list that these two methods maintain.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.ui.activity.NoticeActivity;
import com.mf.mfhr.ui.utils.TextShower;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private NoticeActivity mActivity;
    private List<ReviewJobInfoBean> mNoticeBeanList;
    private String                  mNoticeType;

    /**
     * The context must be a NoticeActivity, because it is kept as the inflater source for rows;
     * null or any other context throws IllegalArgumentException.
     */
    public NoticeAdapter(Context context, String messageType) {
        if (context == null || !(context instanceof NoticeActivity)) {
            throw new IllegalArgumentException("context is null or doesn't NoticeActivity Instance!");
        }

        mActivity = (NoticeActivity) context;
        mNoticeType = messageType;
        mNoticeBeanList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mNoticeBeanList.size();
    }

    @Override
    public ReviewJobInfoBean getItem(int position) {
        return mNoticeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable across refresh or loadMore.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout parameters without
            // attaching the row, which the list view does itself.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_list_notice, parent, false);
            holder = new ConversationViewHolder();
            holder.mAvatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_hr_avatar);
            holder.mV = (ImageView) convertView.findViewById(R.id.iv_item_hr_v);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_item_hr_name);
            holder.mCompany = (TextView) convertView.findViewById(R.id.tv_item_hr_company);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_item_notice_time);
            holder.mJobCount = (TextView) convertView.findViewById(R.id.tv_item_job_count);
            holder.mView = convertView.findViewById(R.id.view_item_salary);
            holder.mSalary = (TextView) convertView.findViewById(R.id.tv_item_salary);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // This guard skips binding for positions outside the list, and such a row keeps whatever
        // content it already holds.
        if (position < mNoticeBeanList.size()) {
            ReviewJobInfoBean bean = mNoticeBeanList.get(position);
            if (bean != null) {
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.avatar)) {
                        holder.mAvatar.setImageURI(bean.avatar + "?w=150&h=150");
                    } else if (!TextUtils.isEmpty(bean.companyLogo)) {
                        holder.mAvatar.setImageURI(bean.companyLogo + "?w=150&h=150");
                    } else {
                        holder.mAvatar.setImageURI("res:///2130903053");
                    }
                    TextShower.showHRName(holder.mName, bean.name, bean.userID);
                }
                // Both branches reduce to one rule: the badge is visible when isHRAuth is "1" or
                // isSimilarAuth is "1", and hidden otherwise.
                if (TextUtils.isEmpty(bean.isHRAuth)) {
                    if ("1".equals(bean.isSimilarAuth)) {
                        holder.mV.setVisibility(View.VISIBLE);
                    } else {
                        holder.mV.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(bean.isHRAuth)) {
                        holder.mV.setVisibility(View.VISIBLE);
                    } else {
                        if ("1".equals(bean.isSimilarAuth)) {
                            holder.mV.setVisibility(View.VISIBLE);
                        } else {
                            holder.mV.setVisibility(View.GONE);
                        }
                    }
                }
                // A notice without a job id is about a company and shows its count of open
                // positions; a notice with a job id shows that job's name.
                if (TextUtils.isEmpty(bean.jobID)) {
                    holder.mJobCount.setText(bean.jobCount + "个在招职位");
                } else {
                    holder.mJobCount.setText("诚聘：" + bean.jobName);
                }
                // A row without a short name shows an empty company text.
                if (!TextUtils.isEmpty(bean.companyShortName)) {
                    holder.mCompany.setText("@" + bean.companyShortName);
                } else {
                    holder.mCompany.setText("");
                }
                // relationTime is turned into relative text by TimeFormatUtils.
                holder.mTime.setText(TimeFormatUtils.formatRelativeTimeString(bean.relationTime));
                // The salary and its companion view are shown together, and only when both bounds
                // are present and neither is "0"; for example "10" and "20" give "10-20k".
                if (!TextUtils.isEmpty(bean.jobMinSalary) && !TextUtils.isEmpty(bean.jobMaxSalary) &&
                        !"0".equals(bean.jobMaxSalary) && !"0".equals(bean.jobMinSalary)) {
                    holder.mView.setVisibility(View.VISIBLE);
                    holder.mSalary.setVisibility(View.VISIBLE);
                    holder.mSalary.setText(bean.jobMinSalary + "-" + bean.jobMaxSalary + "k");
                } else {
                    holder.mView.setVisibility(View.GONE);
                    holder.mSalary.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Appends the non-null beans to the current list; a null list changes nothing and does not
     * notify.
     */
    public void loadMore(List<ReviewJobInfoBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ReviewJobInfoBean bean = list.get(i);
                if (!TextUtils.isEmpty(mNoticeType) && bean != null) {
                    mNoticeBeanList.add(bean);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents with the non-null beans of the given list. A null list keeps the old
     * items, while an empty list clears them.
     */
    public void refresh(List<ReviewJobInfoBean> list) {
        if (list != null) {
            mNoticeBeanList.clear();
            for (int i = 0; i < list.size(); i++) {
                ReviewJobInfoBean bean = list.get(i);
                if (!TextUtils.isEmpty(mNoticeType) && bean != null) {
                    mNoticeBeanList.add(bean);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Caches the child views of one notice row, stored as the row's tag.
     */
    public class ConversationViewHolder {
        public SimpleDraweeView mAvatar;
        public ImageView mV;
        public TextView  mName;
        public TextView  mCompany;
        public TextView  mTime;
        public TextView  mJobCount;
        public View      mView;
        public TextView  mSalary;
    }
}
