/*
 * Lists a company's job postings, optionally with a fixed number of rows. A showItemNums of zero
 * shows every job, and any other value becomes the row count as given. When that value is 6,
 * position 5 shows the item_show layout instead of a job.
 */
package com.mf.mfhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.domain.JobBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyJobAdapter extends BaseAdapter {
    /**
     * Both constructors set this, but the two-argument one takes the caller's list as is, so it
     * may be null.
     */
    private List<JobBean> jobs = null;
    private LayoutInflater mInflater;
    private int showItemNums = 0;
    /**
     * Only the two-argument constructor sets this.
     */
    private Context context;

    public CompanyJobAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        jobs = new ArrayList<JobBean>();
    }

    public CompanyJobAdapter(Context context, List<JobBean> infos) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.jobs = infos;
    }

    /**
     * getCount does not cap showNums at the list size, so callers must supply enough jobs for
     * every job row. For example, 5 jobs with showNums 6 fill rows 0 to 4, and row 5 is the
     * item_show layout.
     */
    public void replaceAll(List<JobBean> beans, int showNums) {
        showItemNums = showNums;
        jobs.clear();
        jobs.addAll(beans);
    }

    public void setShowItemNums(int showNums) {
        showItemNums = showNums;
    }

    public void addLast(List<JobBean> beans) {
        jobs.addAll(beans);
    }


    @Override
    public int getCount() {
        return jobs != null ? (showItemNums == 0 ? jobs.size() : showItemNums) : 0;
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getJobId(int position) {
        // Returns -1 only when the list is null; an out-of-range position still throws.
        return jobs != null ? jobs.get(position).getId() : -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // This row reads no job and builds no holder.
        if (position == 5 && showItemNums == 6) {
            convertView = mInflater.inflate(R.layout.item_show, null);
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.item_company_info, null);
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tvSalaryRange = (TextView) convertView.findViewById(R.id.tv_salary_range);
            viewHolder.tvJobName = (TextView) convertView.findViewById(R.id.tv_job_name);
            viewHolder.tvWorkExperience = (TextView) convertView.findViewById(R.id.tv_work_experience);
            viewHolder.tvEdu = (TextView) convertView.findViewById(R.id.tv_edu);

            viewHolder.tvArea.setText(jobs.get(position).getCity());
            viewHolder.tvJobName.setText(jobs.get(position).getJobName());
            viewHolder.tvWorkExperience.setText(jobs.get(position).getWorkingYear());
            viewHolder.tvEdu.setText(jobs.get(position).getDegree());
            viewHolder.tvSalaryRange.setText(jobs.get(position).getShowSalary());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvAllure;
        TextView tvJobName;
        TextView tvSalaryRange;
        ImageView companyLogoImage;
        TextView tvArea;
        TextView tvWorkExperience;
        TextView tvEdu;
    }

}
