/*
 * Lists a resume's project-experience entries as clickable rows showing the project name and a
 * date range. onBindViewHolder parses the element at the position into a
 * ReviewPersonProjectExperience and rewrites its start and end dates into year-month text through
 * CommonUtils.conversionDateToShow. It then attaches a click handler that passes the position and
 * that parsed object to the listener set by setOnItemClickListener. Without a listener, clicks do
 * nothing.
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
import com.mf.mfhr.domain.ReviewPersonProjectExperience;
import com.mf.mfhr.ui.utils.CommonUtils;

/**
 * @desc 简历 项目经历
 */
public class ResumeProjectInfoAdapter extends RecyclerView.Adapter<ResumeProjectInfoAdapter.Holder> {
    private Context mContext;
    private LayoutInflater inflater;
    private JsonArray mdatas;
    /**
     * Read when a click happens, not at bind time, so a listener set after rows are bound still
     * receives clicks.
     */
    private OnItemClickListener mListener;



    public ResumeProjectInfoAdapter(Context context, JsonArray list) {
        mContext = context;
        mdatas = list;
        inflater = LayoutInflater.from(mContext);

    }


    @Override
    public int getItemCount() {
        return  mdatas.size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        JsonElement jsonElement = mdatas.get(position);
        Gson gson = new Gson();
        final ReviewPersonProjectExperience projectBean = gson.fromJson(jsonElement,
                ReviewPersonProjectExperience.class);

        holder.tv_resume_name.setText(projectBean.projectName);
        if (TextUtils.isEmpty(projectBean.startTime)){
            projectBean.startTime = "";
        }else if (projectBean.startTime.indexOf("-")>0){
            projectBean.startTime = CommonUtils.conversionDateToShow(projectBean.startTime);
            projectBean.startTime = projectBean.startTime.replace("-","年")+"月";
        }

        if (TextUtils.isEmpty(projectBean.endTime)){
            projectBean.endTime ="";
        }else if (projectBean.endTime.contains("9999")){
            projectBean.endTime = "至今";
        }else if (projectBean.endTime.indexOf("-")>0){
            projectBean.endTime = CommonUtils.conversionDateToShow(projectBean.endTime);
            projectBean.endTime = projectBean.endTime.replace("-","年")+"月";
        }

        holder.iv_resume_time.setText(projectBean.startTime + "-" + projectBean.endTime);
        // The handler captures this bind's position and the object whose dates were rewritten
        // above. The listener therefore gets display text in startTime and endTime, not the raw
        // values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null)
                    mListener.onItemClick(position,projectBean);
            }
        });
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reycycler_resume_info, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
         void onItemClick(int postion, ReviewPersonProjectExperience data);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_resume_name;
        TextView iv_resume_time;

        public Holder(View itemView) {
            super(itemView);
            tv_resume_name = (TextView) itemView
                    .findViewById(R.id.tv_resume_name);
            iv_resume_time = (TextView) itemView
                    .findViewById(R.id.iv_resume_time);
        }
    }

}
