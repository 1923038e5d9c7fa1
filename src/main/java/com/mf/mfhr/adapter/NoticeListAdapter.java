/*
 * Shows notification rows built from RecommendJobBean items, one item_notice_job layout per row,
 * reused through a ViewHolder. For each row getView picks a background from the read flag, and the
 * type string picks an icon and whether the job details block is shown. It then fills in company
 * name, contact name, content, time and logo. replaceAll, refreshData and addAll all change the
 * single jobs list in place; only refreshData and addAll also notify the ListView.
 */
package com.mf.mfhr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.RecommendJobBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount is 0 until data arrives; the two-argument constructor
     * may swap in the caller's list.
     */
    private List<RecommendJobBean> jobs = new ArrayList<RecommendJobBean>();

    public NoticeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The given list is kept by reference, not copied. replaceAll, refreshData and addAll
     * therefore also change the caller's list; a null list keeps the adapter's own empty list.
     */
    public NoticeListAdapter(Context context, List<RecommendJobBean> jobs) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        if (jobs != null) {
            this.jobs = jobs;
        }

    }

    /**
     * Swaps the contents without notifyDataSetChanged, so the ListView does not redraw until the
     * caller notifies it.
     */
    public void replaceAll(List<RecommendJobBean> beans) {
        this.jobs.clear();
        this.jobs.addAll(beans);
    }

    /**
     * The same swap as replaceAll, followed by a redraw.
     */
    public void refreshData(List<RecommendJobBean> beans) {
        this.jobs.clear();
        this.jobs.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jobs != null ? jobs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position must be in range; List.get throws IndexOutOfBoundsException otherwise.
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the id of the job attached to the item at position, and gives -1 only when jobs is
     * null.
     */
    public int getJobId(int position) {
        return jobs != null ? jobs.get(position).getJob().getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        RecommendJobBean rjb = jobs.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_notice_job, null);
            viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.layout_job_info = (LinearLayout) convertView.findViewById(R.id.layout_job_info);
            viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.tv_hr_name = (TextView) convertView.findViewById(R.id.tv_hr_name);
            viewHolder.tv_salary_range = (TextView) convertView.findViewById(R.id.tv_salary_range);
            viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tv_edu = (TextView) convertView.findViewById(R.id.tv_edu);
            viewHolder.tv_work_experience = (TextView) convertView.findViewById(R.id.tv_work_experience);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.company_logo_image = (SimpleDraweeView) convertView.findViewById(R.id.company_logo_image);
            viewHolder.tv_time_stamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
            viewHolder.img_notic_icon = (ImageView) convertView.findViewById(R.id.img_notic_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An exception anywhere in binding, for example from a null company, ends binding at that
        // point, and the row is returned with the fields set so far.
        try {
            // Unread notices get the line_selector_unread background and read ones get
            // line_selector. Setting one of the two each time also resets a recycled row.
            if (!rjb.isRead()) {
                viewHolder.item_layout.setBackgroundResource(R.drawable.line_selector_unread);
            } else {
                viewHolder.item_layout.setBackgroundResource(R.drawable.line_selector);
            }
            // NEW_JOB and RECOMMEND_JOB show the job info block. INTERESTED_RESUME and SEE_RESUME
            // hide it and differ only in their icon.
            if ("NEW_JOB".equals(rjb.type)) {
                viewHolder.layout_job_info.setVisibility(View.VISIBLE);
                viewHolder.img_notic_icon.setImageResource(R.drawable.notice_newjobs);
            } else if ("RECOMMEND_JOB".equals(rjb.type)) {
                viewHolder.layout_job_info.setVisibility(View.VISIBLE);
                viewHolder.img_notic_icon.setImageResource(R.drawable.notice_recommend);
            } else if ("INTERESTED_RESUME".equals(rjb.type)) {
                viewHolder.layout_job_info.setVisibility(View.GONE);
                viewHolder.img_notic_icon.setImageResource(R.drawable.notice_interested);
            } else if ("SEE_RESUME".equals(rjb.type)) {
                viewHolder.layout_job_info.setVisibility(View.GONE);
                viewHolder.img_notic_icon.setImageResource(R.drawable.notice_look);
            }
            viewHolder.tv_company_name.setText(rjb.getCompany().getName());
            // The contact name is prefixed with a bar and a space, so a name X becomes "| X".
            viewHolder.tv_hr_name.setText("| " + rjb.getCompany().getRealName());
            // City, degree, salary and experience are written only when a job object is attached.
            if (null != rjb.getJob()) {
                viewHolder.tv_area.setText(rjb.getJob().getCity());
                viewHolder.tv_edu.setText(rjb.getJob().getDegree());
                viewHolder.tv_salary_range.setText(rjb.getJob().getShowSalary());
                viewHolder.tv_work_experience.setText(rjb.getJob().getWorkingYear());
            }
            viewHolder.tv_content.setText(rjb.content);
            viewHolder.tv_time_stamp.setText(rjb.showTime);
            // The logo comes last, so a failure earlier in the try block skips it.
            viewHolder.company_logo_image.setImageURI(Uri.parse(rjb.getCompany().getSmallLogoUrl()));
        } catch (Exception e) {

        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout item_layout;
        LinearLayout layout_job_info;
        TextView tv_company_name;
        TextView tv_hr_name;
        TextView tv_salary_range;
        TextView tv_area;
        TextView tv_edu;
        TextView tv_work_experience;
        TextView tv_content;
        SimpleDraweeView company_logo_image;
        TextView tv_time_stamp;
        ImageView img_notic_icon;

    }

    /**
     * Appends to the current rows and redraws. Unlike replaceAll and refreshData, it keeps the
     * existing rows.
     */
    public void addAll(List<RecommendJobBean> list) {
        this.jobs.addAll(list);
        notifyDataSetChanged();
    }

}
