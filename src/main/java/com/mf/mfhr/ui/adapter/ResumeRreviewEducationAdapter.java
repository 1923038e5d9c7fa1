/*
 * Shows each education entry of a resume preview as a RecyclerView row. onBindViewHolder parses
 * the element at each position into a ReviewPersonEducationExperience and fills four views: a
 * period line, the school, an education-and-major line and an optional school-experience text.
 * Holder caches the four TextViews of the inflated row. The education label is looked up through
 * DictionaryDao, and the period follows the same date rules as the work and project previews.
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
import com.mf.mfhr.domain.ReviewPersonEducationExperience;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.dao.DictionaryDao;

/**
 * 简历教育经历:item
 */
public class ResumeRreviewEducationAdapter extends RecyclerView.Adapter<ResumeRreviewEducationAdapter.Holder> {
    private Context mContext;
    private LayoutInflater inflater;

    private JsonArray mdatas;
    /**
     * Used by countDate instead of an end date that contains "9999"; it is never shown.
     */
    private String serverTime;


    public ResumeRreviewEducationAdapter(Context context, JsonArray list, String serverTime) {
        mContext = context;
        mdatas = list;
        inflater = LayoutInflater.from(mContext);
        this.serverTime = serverTime;
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JsonElement jsonElement = mdatas.get(position);
        Gson gson = new Gson();
        ReviewPersonEducationExperience bean = gson.fromJson(jsonElement,
                ReviewPersonEducationExperience.class);

        // countDate must run before the rewrites below, which turn dashes into dots and may
        // replace the end with "至今".
        String time = CommonUtils.countDate(bean.startTime,bean.endTime != null && bean.endTime.contains("9999")?serverTime:bean.endTime);
        bean.startTime = TextUtils.isEmpty(bean.startTime) ? "" : bean.startTime;
        bean.endTime = TextUtils.isEmpty(bean.endTime) ? "" : bean.endTime;
        // Example: "2012-09" becomes "2012.09". A value without a dash after its first character
        // is shown as stored.
        if(bean.startTime.indexOf("-")>0){
            bean.startTime = bean.startTime.replace("-",".");
        }
        // An end containing "9999" is displayed as "至今" and skips the dot rewrite.
        if(bean.endTime.contains("9999")){
            bean.endTime = "至今";
        }else if(bean.endTime.indexOf("-")>0){
            bean.endTime = bean.endTime.replace("-",".");
        }
        holder.tv_item_preview_time.setText(bean.startTime + "-" + bean.endTime + (TextUtils.isEmpty(time) ? "" : "（" + time + "）"));
        holder.tv_item_preview_school.setText(TextUtils.isEmpty(bean.school) ? "学校名称未填写" : bean.school);

        String educationCode ;
        // Three cases get a fixed label: an empty education, an empty lookup result, or a result
        // containing "高中". The "高中" check runs first, so a matching result is shortened before the
        // empty check.
        if (TextUtils.isEmpty(bean.education)){
            educationCode = "学历未填写";
        }else {
            educationCode = DictionaryDao.getInstance().getEducationCodeByValue(bean.education);
            if (!TextUtils.isEmpty(educationCode)&&educationCode.contains("高中"))
                educationCode = "高中";
            if (TextUtils.isEmpty(educationCode))
                educationCode = "学历未填写";
        }
        // The "  |  " joiner is always present, so the span index is never -1, and only that first
        // "|" is tinted light grey in normal style.
        String content = educationCode+ "  |  " + (TextUtils.isEmpty(bean.major) ? "就读专业未填写" : bean.major);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int index = content.indexOf("|");
        ForegroundColorSpan foregroud =new ForegroundColorSpan(Color.parseColor("#FFEEEEEE"));
        builder.setSpan(foregroud,index,index+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan sp = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(sp,index,index+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_item_preview_education.setText(builder);

        // Rows are recycled, so the VISIBLE branch is needed. Without it, a holder hidden for an
        // item with no schoolExp would stay hidden when later bound to an item that has one.
        if (TextUtils.isEmpty(bean.schoolExp)){
            holder.tv_item_preview_content.setVisibility(View.GONE);
        }else {
            holder.tv_item_preview_content.setVisibility(View.VISIBLE);
            holder.tv_item_preview_content.setText(bean.schoolExp);
        }
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_resume_preview_education, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_item_preview_time;
        TextView tv_item_preview_school;
        TextView tv_item_preview_content;
        TextView tv_item_preview_education;

        /**
         * Finds the four TextViews once per inflated row; later binds reuse them.
         */
        public Holder(View itemView) {
            super(itemView);
            tv_item_preview_time = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_time);
            tv_item_preview_school = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_school);
            tv_item_preview_content = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_content);
            tv_item_preview_education = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_education);
        }
    }

}
