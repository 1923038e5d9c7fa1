/*
 * Shows the education entries of a resume in a RecyclerView, reading each one from the Gson
 * JsonArray passed to the constructor. Each bind parses its element into a new
 * ReviewPersonEducationExperience, shows the school name and a "start-end" period, and wires a
 * click that passes the position and that parsed object to the listener set through
 * setOnItemClickListener. It uses the same row layout and holder shape as the work-experience
 * adapter.
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPersonEducationExperience;
import com.mf.mfhr.ui.utils.CommonUtils;

public class ResumeEducationInfoAdapter extends RecyclerView.Adapter<ResumeEducationInfoAdapter.Holder> {
  private Context mContext;
  private OnItemClickListener mListener;
  private LayoutInflater inflater;
  private JsonArray mdatas;

  public ResumeEducationInfoAdapter(Context context, JsonArray datas) {
    this.mContext = context;
    this.mdatas = datas;
    inflater = LayoutInflater.from(mContext);
  }

  public interface OnItemClickListener {
    public void onItemClick(int position, ReviewPersonEducationExperience education);
  }

  @Override
  public int getItemCount() {
    return mdatas.size();
  }

  @Override
  public void onBindViewHolder(Holder holder, final int position) {
    JsonElement bean = mdatas.get(position);
    Gson gson = new Gson();
    // The element is parsed on every bind, so the listener receives a new object whose times have
    // already been rewritten for display.
    final ReviewPersonEducationExperience educationBean = gson.fromJson(bean, ReviewPersonEducationExperience.class);
    holder.tv_resume_name.setText(educationBean.school);

    // An empty start time is shown as nothing. A start time with a dash after its first character
    // goes through CommonUtils.conversionDateToShow, gets each dash replaced by 年 and has 月
    // appended. A non-empty start time without such a dash is kept as it is.
    if (TextUtils.isEmpty(educationBean.startTime)) {
      educationBean.startTime = "";
    } else if (educationBean.startTime.indexOf("-") > 0) {
      educationBean.startTime = CommonUtils.conversionDateToShow(educationBean.startTime);
      educationBean.startTime = educationBean.startTime.replace("-", "年") + "月";
    }

    // The "9999" check comes before the dash check, so an end time holding that value shows the
    // fixed ongoing label rather than a formatted date.
    if (TextUtils.isEmpty(educationBean.endTime)) {
      educationBean.endTime = "";
    } else if (educationBean.endTime.contains("9999")) {
      educationBean.endTime = "至今";
    } else if (educationBean.endTime.indexOf("-") > 0) {
      educationBean.endTime = CommonUtils.conversionDateToShow(educationBean.endTime);
      educationBean.endTime = educationBean.endTime.replace("-", "年") + "月";
    }
    // The text is always joined with a dash, so two empty times produce "-".
    holder.iv_resume_time.setText(educationBean.startTime + "-" + educationBean.endTime);
    //click
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener set, clicks are ignored.
        if (mListener != null) {
          mListener.onItemClick(position, educationBean);
        }
      }
    });

  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.item_reycycler_resume_info, parent, false);
    return new Holder(v);
  }


  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mListener = listener;
  }

  class Holder extends RecyclerView.ViewHolder {

    TextView tv_resume_name;//简历黑色名
    TextView iv_resume_time;//简历时间

    public Holder(View itemView) {
      super(itemView);
      tv_resume_name = (TextView) itemView.findViewById(R.id.tv_resume_name);
      iv_resume_time = (TextView) itemView.findViewById(R.id.iv_resume_time);
    }
  }

}
