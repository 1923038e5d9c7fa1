/*
 * Feeds a ListView of job postings in which each JobBean's itemType string picks one of four rows:
 * a notice header, a divider line with text, a prompt to fill in job intention, or a full job
 * card. getItemViewType maps the string to a type and getView branches on it. Only the job card
 * reuses convertView through a ViewHolder; the other three layouts are inflated anew on every
 * call. addAll replaces the adapter's own list and addLast appends to it, and both call
 * notifyDataSetChanged so the ListView asks again for count and rows. The context must be an
 * Activity, because the intention row starts a screen for a result from it.
 */
package com.mf.mfhr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;
import com.mf.mfhr.activity.EditHtmlActivity;
import com.mf.mfhr.bean.CompanyBean;
import com.mf.mfhr.bean.JobBean;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.tools.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends BaseAdapter {

    /**
     * Type values must stay in 0..3, below getViewTypeCount, because the ListView uses them to
     * pick its recycle bin. ITEM_TYPE_ITEM is the fallback for any unknown or null itemType.
     */
    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_LINE = 2;
    private static final int ITEM_TYPE_INTENTATION = 3;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list: the constructor and addLast copy elements into it, so later adding
     * to or removing from a caller's list does not change the rows.
     */
    private List<JobBean> jobs = new ArrayList<JobBean>();
    private Activity activity;

    public JobListAdapter(Context context) {
        // Throws ClassCastException unless the context is an Activity, which the intention row
        // needs for startActivityForResult.
        this.activity = (Activity) context;
        mInflater = LayoutInflater.from(context);
    }

    public JobListAdapter(Context context, List<JobBean> jobs) {
        this.activity = (Activity) context;
        mInflater = LayoutInflater.from(context);
        this.jobs.addAll(jobs);
    }

    /**
     * Replaces every row, so positions and ids start again from 0 with the new data.
     */
    public void addAll(List<JobBean> beans) {
        this.jobs.clear();
        this.jobs.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows: with 20 rows shown and 10 added, getCount becomes 30 and
     * rows 20..29 are the new ones.
     */
    public void addLast(List<JobBean> beans) {
        this.jobs.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four ITEM_TYPE_ constants; a smaller count would let getItemViewType
        // return a type outside the range the recycler accepts.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        JobBean item = getItem(position);
        String it = item.itemType;
        // The literal is on the left so a null itemType falls through to ITEM_TYPE_ITEM instead of
        // throwing.
        if ("notExistJob".equals(it)) {
            return ITEM_TYPE_HEADER;
        } else if ("line".equals(it)) {
            return ITEM_TYPE_LINE;
        } else if ("intention".equals(it)) {
            return ITEM_TYPE_INTENTATION;
        }
        return ITEM_TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return !ArrayUtils.isEmpty(jobs) ? jobs.size() : 0;
    }

    @Override
    public JobBean getItem(int position) {
        // A position at or past the end gives null instead of an IndexOutOfBoundsException.
        return !ArrayUtils.isEmpty(jobs) && position < jobs.size() ? jobs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so after addAll replaces the list the same id can refer to a
        // different job.
        return position;
    }

    class ViewHolder {
        TextView tvArea;
        TextView tvSalaryRange;
        TextView tvJobName;
        TextView tvWorkExperience;
        TextView tvEdu;
        TextView tvCompanyName;
        SimpleDraweeView companyLogoImage;
        TextView tvCountdown;
        RelativeLayout itemLayout;
        ImageView ivBusy;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobBean item = getItem(position);
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_HEADER) {
            // Inflated with no parent and without reusing convertView, so every header row is a
            // new view.
            View headerView = mInflater.inflate(R.layout.layout_has_not_fit_position, null);
            TextView tv = (TextView) headerView.findViewById(R.id.tv_text);
            if (item != null) {
                String content = item.getContent();
                if (!TextUtils.isEmpty(content)) {
                    tv.setText(content);
                } else {
                    tv.setText("");
                }
            }
            return headerView;
        } else if (type == ITEM_TYPE_LINE) {
            View headerView = mInflater.inflate(R.layout.layout_cut_line, null);
            TextView tvMessage = (TextView) headerView.findViewById(R.id.tv_message);
            if (item != null) {
                String content = item.getContent();
                if (!TextUtils.isEmpty(content)) {
                    tvMessage.setText(content);
                } else {
                    tvMessage.setText("");
                }
            }
            return headerView;
        } else if (type == ITEM_TYPE_INTENTATION) {
            View headerView = mInflater.inflate(R.layout.layout_filling_position_intentation, null);
            // Only the tv_position_intentation view takes the tap; the rest of the row has no
            // click handler here.
            headerView.findViewById(R.id.tv_position_intentation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Records the event before the editor starts.
                	StatisticsUtils.requestStatistics("JOB_INTENTION_ENTERED", null);
                    Intent intent = new Intent(activity, EditHtmlActivity.class);
                    // EditHtmlActivity gets EDIT_TYPE=intention, and its result returns to the
                    // host activity's onActivityResult with request code 110.
                    intent.putExtra("EDIT_TYPE", "intention");
                    activity.startActivityForResult(intent, 110);
                }
            });
            return headerView;
        }
        ViewHolder viewHolder;
        // Only job cards reach this point, and the ListView passes back only views of the same
        // type, so a non-null convertView carries the ViewHolder tagged below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_job, null);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tvSalaryRange = (TextView) convertView.findViewById(R.id.tv_salary_range);
            viewHolder.tvJobName = (TextView) convertView.findViewById(R.id.tv_job_name);
            viewHolder.tvWorkExperience = (TextView) convertView.findViewById(R.id.tv_work_experience);
            viewHolder.tvEdu = (TextView) convertView.findViewById(R.id.tv_edu);
            viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.companyLogoImage = (SimpleDraweeView) convertView.findViewById(R.id.company_logo_image);
            viewHolder.tvCountdown = (TextView) convertView.findViewById(R.id.tv_countdown);
            viewHolder.ivBusy = (ImageView) convertView.findViewById(R.id.iv_busy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            // Each of these text fields is set in both branches, so a recycled card shows no text
            // from the previous job when a value is empty.
            if (!TextUtils.isEmpty(item.getJobName())) {
                viewHolder.tvJobName.setText(item.getJobName());
            } else {
                viewHolder.tvJobName.setText("");
            }
            if (!TextUtils.isEmpty(item.getCity())) {
                viewHolder.tvArea.setText(item.getCity());
            } else {
                viewHolder.tvArea.setText("");
            }
            if (!TextUtils.isEmpty(item.getWorkingYear())) {
                viewHolder.tvWorkExperience.setText(item.getWorkingYear());
            } else {
                viewHolder.tvWorkExperience.setText("");
            }
            if (!TextUtils.isEmpty(item.getDegree())) {
                viewHolder.tvEdu.setText(item.getDegree());
            } else {
                viewHolder.tvEdu.setText("");
            }
            if (!TextUtils.isEmpty(item.getShowSalary())) {
                viewHolder.tvSalaryRange.setText(item.getShowSalary());
            } else {
                viewHolder.tvSalaryRange.setText("");
            }
            CompanyBean company = item.getCompany();
            if (company != null) {
                String name = company.getName();
                if (!TextUtils.isEmpty(name)) {
                    viewHolder.tvCompanyName.setText(name);
                } else {
                    viewHolder.tvCompanyName.setText("");
                }
                String smallUrl = company.getSmallLogoUrl();
                // The logo is loaded only when a small logo URL is present.
                if (!TextUtils.isEmpty(smallUrl)) {
                    viewHolder.companyLogoImage.setImageURI(Uri.parse(smallUrl));
                }
            }
            // expedited shows the iv_busy badge. The else branch hides it again when a recycled
            // card held an expedited job.
            if (item.expedited) {
                viewHolder.ivBusy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivBusy.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
