/*
 * Binds each O2O job entry of this ArrayAdapter's list into a recycled row. getView inflates the
 * row layout once, keeps its child views in a ViewHolder stored as the row's tag, and then fills
 * in the salary, the hot and full-booking badges, the address, the company logo and name, the
 * interview time and a tag cloud from the item. Empty fields fall back to fixed placeholder
 * labels, so those views never show blank text. Tapping a row opens O2OJobDetailActivity for that
 * job and session record. The conversation and algorithm IDs are set either by the six-argument
 * constructor or by setBuriedPoint.
 */
package com.mf.mfhr.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OJobListBean;
import com.mf.mfhr.ui.activity.o2o.O2OJobDetailActivity;
import com.mf.mfhr.ui.widget.FlowTagsView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 O2O 职位适配器
 */
public class O2OJobAdapter extends ArrayAdapter<O2OJobListBean.JobListBean> {
  private int resource;
  private Activity context;
  //To Buriend data
  private String conversationID;
  private String algorithmID;
  private String preTitle;

  //image 缩略图
  private String imageParameter = "?w=100&h=100";

  public O2OJobAdapter(Activity context, int resource, List<O2OJobListBean.JobListBean> jobList, String preTitle) {
    super(context, resource, jobList);
    this.resource = resource;
    this.context = context;
    this.preTitle = preTitle;
  }

  public O2OJobAdapter(Activity context, int resource, List<O2OJobListBean.JobListBean> jobList, String preTitle, String conversationID, String algorithmID) {
    super(context, resource, jobList);
    this.resource = resource;
    this.context = context;
    this.preTitle = preTitle;
    this.conversationID = conversationID;
    this.algorithmID = algorithmID;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    // A null view means there is no row to recycle, so the layout is inflated and the child
    // lookups run once; otherwise the holder saved by setTag is reused.
    ViewHolder viewHolder = null;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(resource, null);
      viewHolder = new ViewHolder();
      viewHolder.mJobName = (TextView) view.findViewById(R.id.tv_item_job_name);
      viewHolder.mJobSalaryRange = (TextView) view.findViewById(R.id.tv_item_job_salary_range);
      viewHolder.mJobLocation = (TextView) view.findViewById(R.id.tv_item_job_company_address);
      viewHolder.mHRAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_item_job_hr_avatar);
      viewHolder.mCompanyName = (TextView) view.findViewById(R.id.tv_item_job_company_name);
      viewHolder.isHot = (ImageView) view.findViewById(R.id.iv_hot);
      viewHolder.isAppointmentFull = (ImageView) view.findViewById(R.id.iv_chapter_default);
      viewHolder.mJobTags = (FlowTagsView) view.findViewById(R.id.ftv_item_job_tags);
      viewHolder.mInterviewTime = (TextView) view.findViewById(R.id.tv_interview_time);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    final O2OJobListBean.JobListBean jobBean = getItem(position);

    viewHolder.mJobName.setText(jobBean.jobName);

    // A range is shown only when both bounds are present and neither is "0". For example, "8" and
    // "15" give "8-15k". A missing or zero bound shows the fixed placeholder text instead.
    if (!TextUtils.isEmpty(jobBean.jobMinSalary) && !TextUtils.isEmpty(jobBean.jobMaxSalary) && !"0".equals(jobBean.jobMinSalary) && !"0".equals(jobBean.jobMaxSalary)) {
      viewHolder.mJobSalaryRange.setText(jobBean.jobMinSalary + "-" + jobBean.jobMaxSalary + "k");
    } else {
      viewHolder.mJobSalaryRange.setText("面议");
    }
    // Each badge's visibility is set in both branches because a recycled row may still carry the
    // previous item's state.
    if (jobBean.isHot) {
      viewHolder.isHot.setVisibility(View.VISIBLE);
    } else {
      viewHolder.isHot.setVisibility(View.GONE);
    }

    if (jobBean.isSessionVisitFull) {
      viewHolder.isAppointmentFull.setVisibility(View.VISIBLE);
    } else {
      viewHolder.isAppointmentFull.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(jobBean.jobDetailAddr)) {
      viewHolder.mJobLocation.setText("未填写");
    } else {
      viewHolder.mJobLocation.setText(jobBean.jobDetailAddr);
    }

    if (!TextUtils.isEmpty(jobBean.companyLogo)) {
      viewHolder.mHRAvatar.setImageURI(jobBean.companyLogo + imageParameter);
    }

    if (TextUtils.isEmpty(jobBean.companyName)) {
      viewHolder.mCompanyName.setText("保密");
    } else {
      viewHolder.mCompanyName.setText(jobBean.companyName);
    }

    if (TextUtils.isEmpty(jobBean.sessionBeginTime)) {
      viewHolder.mInterviewTime.setText("");
    } else {
      // The value must have a date part and a time part separated by a space, as in "yyyy-MM-dd
      // HH:mm:ss", for the indexing below to work. Month, day, hour and minute are picked out and
      // joined as MM月dd日（label）HH:mm. The label comes from TimeFormatUtils.getRelativeDayLabel
      // applied to the full string.
      String sessionTime = jobBean.sessionBeginTime;
      String times[] = sessionTime.split(" ");
      String date[] = times[0].split("-");
      String time[] = times[1].split(":");
      String interview = date[1] + "月" + date[2] + "日（" + TimeFormatUtils.getRelativeDayLabel(jobBean.sessionBeginTime) + "）" + time[0] + ":" + time[1];
      viewHolder.mInterviewTime.setText(interview);
    }
    ArrayList<String> arrTemptation = new ArrayList<String>();
    // An empty value gives one default tag. If "$$" appears after the first character, the value
    // is split, so "A$$B$$C" gives three tags. Otherwise the whole string is one tag, including a
    // string that starts with "$$", because indexOf returns 0 there.
    if (TextUtils.isEmpty(jobBean.jobTemptation)) {
      arrTemptation.add("领导Nice");
    } else {
      if (jobBean.jobTemptation.indexOf("$$") > 0) {
        // The dollar signs are escaped because split takes a regular expression, in which "$"
        // means end of input.
        String temptation[] = jobBean.jobTemptation.split("\\$\\$");
        for (String t : temptation) {
          arrTemptation.add(t);
        }
      } else {
        arrTemptation.add(jobBean.jobTemptation);
      }
    }
    viewHolder.mJobTags.setTags(arrTemptation);

    // A new listener is set on every bind so that a recycled row opens the job now bound to it,
    // not the job it showed before.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        O2OJobDetailActivity.invoke(context, jobBean.jobID, jobBean.sessionRecordID, null);
      }
    });
    return view;
  }

  class ViewHolder {
    public TextView mJobName;
    public TextView mJobSalaryRange;
    public TextView mJobLocation;
    public SimpleDraweeView mHRAvatar;
    public TextView mCompanyName;
    public FlowTagsView mJobTags;
    public TextView mInterviewTime;
    public ImageView isHot;
    public ImageView isAppointmentFull;
  }

  /**
   * Overwrites the conversation and algorithm IDs, which stay null when the four-argument
   * constructor was used.
   */
  public void setBuriedPoint(String conversationID, String algorithmID) {
    this.conversationID = conversationID;
    this.algorithmID = algorithmID;
  }
}
