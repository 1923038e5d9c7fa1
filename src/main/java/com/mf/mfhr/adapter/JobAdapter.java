/*
 * Shows JobBean entries in a RecyclerView, where each entry's itemType string selects one of four
 * rows: a job card, a header message, a separator line with a message, or a prompt to fill in a
 * job intention. addAll replaces the list and addLast appends to it; both refresh every row.
 * Tapping a job card opens JobDetailActivity with the job id and item type, then sends a
 * statistics event. Tapping the intention prompt starts EditHtmlActivity for a result with request
 * code 110. The context passed in must be an Activity, because the constructor casts it.
 */
package com.mf.mfhr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.activity.EditHtmlActivity;
import com.mf.mfhr.activity.JobDetailActivity;
import com.mf.mfhr.bean.CompanyBean;
import com.mf.mfhr.bean.JobBean;
import com.mf.mfhr.tools.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位列表的Adapter
 *
 */
public class JobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Needed for startActivity and startActivityForResult; a non-Activity context fails the cast
     * in the constructor with ClassCastException.
     */
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    /**
     * The adapter's own list; incoming lists are copied element by element, so later changes to a
     * caller's list do not reach the adapter.
     */
    private List<JobBean> jobs = new ArrayList<>();

    /**
     * Values produced by getItemViewType and dispatched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int ITEM_TYPE_ITEM = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_LINE = 2;
    public static final int ITEM_TYPE_INTENTION = 3;

    public JobAdapter(Context context) {
        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public JobAdapter(Context context, List<JobBean> jobs) {
        this(context);
        // A null list throws here.
        this.jobs.addAll(jobs);
    }

    public void addAll(List<JobBean> jobs) {
        // Clearing first makes this a replacement rather than an append.
        this.jobs.clear();
        this.jobs.addAll(jobs);
        notifyDataSetChanged();
    }

    public void addLast(List<JobBean> jobs) {
        // Appends after the existing rows, but still refreshes every row.
        this.jobs.addAll(jobs);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than the four constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_ITEM) {
            View itemView = mLayoutInflater.inflate(R.layout.item_job, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_HEADER) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_has_not_fit_position, parent, false);
            viewHolder = new HeaderViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_LINE) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_cut_line, parent, false);
            viewHolder = new LineViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_INTENTION) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_filling_position_intentation, parent, false);
            viewHolder = new IntentionViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Positions past the list and null entries are skipped, which leaves the row's views as
        // they were.
        if (position < jobs.size()) {
            final JobBean job = jobs.get(position);
            if (job == null) {
                return;
            }

            switch (getItemViewType(position)) {
                case ITEM_TYPE_ITEM:
                    ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

                    itemViewHolder.itemLayout.setVisibility(View.VISIBLE);
                    itemViewHolder.tvJobName.setText(job.getJobName());
                    itemViewHolder.tvArea.setText(job.getCity());
                    itemViewHolder.tvWorkExperience.setText(job.getWorkingYear());
                    itemViewHolder.tvEdu.setText(job.getDegree());

                    itemViewHolder.tvSalaryRange.setText(job.getShowSalary());

                    // The company name and logo are set only when a company is present.
                    CompanyBean company = job.getCompany();
                    if (company != null) {
                        itemViewHolder.tvCompanyName.setText(company.getName());
                        itemViewHolder.companyLogoImage.setImageURI(Uri.parse(company.getSmallLogoUrl()));
                    }

                    // Both branches set visibility, so a recycled card does not keep the busy
                    // icon.
                    if (job.expedited) {
                        itemViewHolder.ivBusy.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.ivBusy.setVisibility(View.GONE);
                    }

                    // 给itemView设置点击事件
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(new Intent(mActivity,JobDetailActivity.class));
                            // Passes the row's own id and itemType as extras to the detail screen.
                            intent.putExtra("jobId",job.getId());
                            intent.putExtra("itemType",job.itemType);
                            mActivity.startActivity(intent);

                            Map<String,Object> maps=new HashMap<>();
                            // The statistics map reads jobId from the application instance's
                            // JOB_ID field rather than from this job; "front" carries the row's
                            // itemType.
                            maps.put("jobId", MFHRApplication.getInstance().JOB_ID);
                            maps.put("front", job.itemType);
                            StatisticsUtils.requestStatistics("JOB_DETAIL",maps);
                        }
                    });
                    break;
                case ITEM_TYPE_HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                    headerViewHolder.mMessageText.setText(job.getContent());
                    break;
                case ITEM_TYPE_LINE:
                    LineViewHolder lineViewHolder = (LineViewHolder) viewHolder;
                    lineViewHolder.mMessageText.setText(job.getContent());
                    break;
                case ITEM_TYPE_INTENTION:
                    IntentionViewHolder intentionViewHolder = (IntentionViewHolder)viewHolder;
                    // The listener is attached to the prompt text only, not the whole row. Request
                    // code 110 is what the hosting Activity's onActivityResult will receive.
                    intentionViewHolder.mIntentionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatisticsUtils.requestStatistics("JOB_INTENTION_ENTERED", null);
                            Intent intent = new Intent(mActivity, EditHtmlActivity.class);
                            intent.putExtra("EDIT_TYPE", "intention");
                            mActivity.startActivityForResult(intent, 110);
                        }
                    });
                    break;
            }

        }

    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public long getItemId(int position) {
        // Position is the id; the shown code does not turn on stable ids.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the header type when the position is out of range or the entry is null.
        // Matching ignores case, and any other value, including null, gives a job card. For
        // example, "LINE" maps to ITEM_TYPE_LINE, and a null itemType maps to ITEM_TYPE_ITEM.
        int type = ITEM_TYPE_HEADER;
        if (position < jobs.size()) {
            JobBean job = jobs.get(position);
            if (job != null) {
                String itemType = job.itemType;
                if ("notExistJob".equalsIgnoreCase(itemType)) {
                    type = ITEM_TYPE_HEADER;
                } else if ("line".equalsIgnoreCase(itemType)) {
                    type = ITEM_TYPE_LINE;
                } else if ("intention".equalsIgnoreCase(itemType)) {
                    type = ITEM_TYPE_INTENTION;
                } else {
                    type = ITEM_TYPE_ITEM;
                }
            }
        }

        return type;
    }

    /**
     * Binds the header message from the entry's content.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView mMessageText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            mMessageText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    public class IntentionViewHolder extends RecyclerView.ViewHolder {

        public TextView mIntentionText;

        public IntentionViewHolder(View itemView) {
            super(itemView);
            mIntentionText = (TextView) itemView.findViewById(R.id.tv_position_intentation);
        }
    }

    /**
     * Binds the separator row's message from the entry's content.
     */
    public class LineViewHolder extends RecyclerView.ViewHolder {

        public TextView mMessageText;

        public LineViewHolder(View itemView) {
            super(itemView);

            mMessageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView tvArea;
        public TextView tvSalaryRange;
        public TextView tvJobName;
        public TextView tvWorkExperience;
        public TextView tvEdu;
        public TextView tvCompanyName;
        public SimpleDraweeView companyLogoImage;
        public TextView tvCountdown;
        public ImageView ivBusy;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
            tvSalaryRange = (TextView) itemView.findViewById(R.id.tv_salary_range);
            tvJobName = (TextView) itemView.findViewById(R.id.tv_job_name);
            tvWorkExperience = (TextView) itemView.findViewById(R.id.tv_work_experience);
            tvEdu = (TextView) itemView.findViewById(R.id.tv_edu);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            companyLogoImage = (SimpleDraweeView) itemView.findViewById(R.id.company_logo_image);
            tvCountdown = (TextView) itemView.findViewById(R.id.tv_countdown);
            ivBusy = (ImageView) itemView.findViewById(R.id.iv_busy);
        }
    }
}
