/*
 * Shows each project-experience entry of a resume preview as a RecyclerView row.
 * onCreateViewHolder inflates the project row layout, and Holder looks up its three TextViews
 * once. onBindViewHolder parses the element at the position into a ReviewPersonProjectExperience
 * and fills a period line, a name-and-role line and a description. Dates follow the same rules as
 * the work-experience preview: an end containing "9999" uses serverTime for countDate and is
 * displayed as "至今".
 */
package com.mf.mfhr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
 * @desc 简历项目经历:item
 */
public class ResumePreviewProjectAdapter extends RecyclerView.Adapter<ResumePreviewProjectAdapter.Holder> {
    private Context mContext;
    private LayoutInflater inflater;
    private JsonArray mjobs;
    /**
     * Given to countDate in place of an end date containing "9999"; it is not displayed.
     */
    private String serverTime;


    public ResumePreviewProjectAdapter(Context context, JsonArray list, String serverTime) {
        mContext = context;
        mjobs = list;
        inflater = LayoutInflater.from(mContext);
        this.serverTime = serverTime;
    }


    @Override
    public int getItemCount() {
        return mjobs.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JsonElement jsonElement = mjobs.get(position);
        Gson gson = new Gson();
        ReviewPersonProjectExperience bean = gson.fromJson(jsonElement,
                ReviewPersonProjectExperience.class);
        // countDate sees the unformatted dates, because the steps below replace dashes with dots
        // and may turn the end into "至今".
        String time = CommonUtils.countDate(bean.startTime,bean.endTime != null && bean.endTime.contains("9999")?serverTime:bean.endTime);
        bean.startTime = TextUtils.isEmpty(bean.startTime) ? "" : bean.startTime;
        bean.endTime = TextUtils.isEmpty(bean.endTime) ? "" : bean.endTime;
        // Only a dash after the first character triggers the rewrite, and every dash becomes a
        // dot; for example, "2018-07" is shown as "2018.07".
        if(bean.startTime.indexOf("-")>0){
            bean.startTime = bean.startTime.replace("-",".");
        }
        if(bean.endTime.contains("9999")){
            bean.endTime = "至今";
        }else if(bean.endTime.indexOf("-")>0){
            bean.endTime = bean.endTime.replace("-",".");
        }
        // Empty start and end dates produce just "-". A non-empty countDate result is appended in
        // full-width parentheses.
        holder.tv_item_preview_time.setText(bean.startTime + "-" + bean.endTime+(TextUtils.isEmpty(time) ? "" : "（" + time + "）"));

        // Both halves fall back to placeholders, and the "  |  " joiner is always present, so
        // index2 below is never -1.
        String content2 = (TextUtils.isEmpty(bean.projectName) ? "项目名称未填写" : bean.projectName)+ "  |  " + (TextUtils.isEmpty(bean.projectRole) ? "项目角色未填写" : bean.projectRole);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(content2);
        int index2 = content2.indexOf("|");
        // Only the separator character gets the light grey colour and normal style; name and role
        // keep the TextView's styling.
        ForegroundColorSpan foregroud2 =new ForegroundColorSpan(Color.parseColor("#FFEEEEEE"));
        builder2.setSpan(foregroud2,index2,index2+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan sp2 = new StyleSpan(Typeface.NORMAL);
        builder2.setSpan(sp2,index2,index2+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_item_preview_company.setText(builder2);

        // An empty description shows a placeholder instead of a blank area.
        String content = (TextUtils.isEmpty(bean.projectDesc) ? "项目描述未填写" : bean.projectDesc);
        holder.tv_item_preview_content.setText(content);
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_resume_preview_project, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_item_preview_time;
        TextView tv_item_preview_company;
        TextView tv_item_preview_content;

        public Holder(View itemView) {
            super(itemView);
            tv_item_preview_time = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_time);
            tv_item_preview_company = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_company);
            tv_item_preview_content = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_content);
        }
    }

}
