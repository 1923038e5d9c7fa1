/*
 * Shows the work-experience entries of a resume in a RecyclerView, reading them from the Gson
 * JsonArray passed to the constructor. Each bind parses its element into a new
 * ReviewPersonWorkExperience and writes the company name and a "start-end" period into the
 * holder's two text views. It also sets a click handler that passes the position and the parsed
 * object to the listener registered through setOnItemClickListener.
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
import com.mf.mfhr.domain.ReviewPersonWorkExperience;
import com.mf.mfhr.ui.utils.CommonUtils;

/**
 * @描述 简历详情中，工作经历Adapter
 */

public class ResumeCareerInfoAdapter extends RecyclerView.Adapter<ResumeCareerInfoAdapter.Holder> {
  private Context mContext;
  private OnItemClickListener mListener;
  private LayoutInflater inflater;
  private JsonArray mdatas;

  public ResumeCareerInfoAdapter(Context context, JsonArray datas) {
    this.mContext = context;
    this.mdatas = datas;
    inflater = LayoutInflater.from(mContext);
  }

  public interface OnItemClickListener {
    public void onItemClick(int position, ReviewPersonWorkExperience job);
  }

  @Override
  public int getItemCount() {
    return mdatas.size();
  }

  @Override
  public void onBindViewHolder(Holder holder, final int position) {
    // The element is parsed on every bind, so the object handed to the listener is new each time
    // and holds the display-formatted times, not the raw ones.
    JsonElement bean = mdatas.get(position);
    Gson gson = new Gson();
    final ReviewPersonWorkExperience careerBean = gson.fromJson(bean, ReviewPersonWorkExperience.class);
    holder.tv_resume_name.setText(careerBean.companyName);
    // A start time is formatted only when a dash appears after its first character. It goes
    // through CommonUtils.conversionDateToShow, each remaining dash becomes 年, and 月 is appended.
    // Any other start time becomes empty.
    if (!TextUtils.isEmpty(careerBean.workStartTime) && careerBean.workStartTime.indexOf("-") > 0) {
      careerBean.workStartTime = CommonUtils.conversionDateToShow(careerBean.workStartTime);
      careerBean.workStartTime = careerBean.workStartTime.replace("-", "年") + "月";
    } else {
      careerBean.workStartTime = "";
    }
    if (!TextUtils.isEmpty(careerBean.workEndTime)) {
      // An end time containing "9999" is treated as ongoing and gets the fixed label. A dashed end
      // time is formatted the same way as the start time. A non-empty end time without a dash is
      // shown as it is.
      if (careerBean.workEndTime.contains("9999")) {
        careerBean.workEndTime = "至今";
      } else if (careerBean.workEndTime.indexOf("-") > 0) {
        careerBean.workEndTime = CommonUtils.conversionDateToShow(careerBean.workEndTime);
        careerBean.workEndTime = careerBean.workEndTime.replace("-", "年") + "月";
      }
    } else {
      careerBean.workEndTime = "";
    }
    // When both times end up empty, the view shows just "-".
    holder.iv_resume_time.setText(careerBean.workStartTime + "-" + careerBean.workEndTime);
    //click
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks do nothing until a listener has been set.
        if (mListener != null) {
          mListener.onItemClick(position, careerBean);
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
