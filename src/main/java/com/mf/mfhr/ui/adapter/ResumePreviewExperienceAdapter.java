/*
 * Shows each work-experience entry of a resume preview as a RecyclerView row. The constructor
 * keeps a Gson JsonArray and a server time string, and getItemCount reports the array size.
 * onCreateViewHolder inflates one row layout, and Holder looks up its four TextViews once.
 * onBindViewHolder parses the element at the position into a ReviewPersonWorkExperience and fills
 * those views. An end date containing "9999" is replaced by the server time when the period is
 * counted, and the industry label comes from a DictionaryDao lookup.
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
import com.mf.mfhr.domain.ReviewPersonWorkExperience;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.dao.DictionaryDao;

/**
 * 简历工作经历:item
 */
public class ResumePreviewExperienceAdapter extends RecyclerView.Adapter<ResumePreviewExperienceAdapter.Holder> {
    private Context mContext;
    private LayoutInflater inflater;

    private JsonArray mjobs;
    /**
     * Passed to countDate instead of the entry's end date when that end date contains "9999"; it
     * is never displayed itself.
     */
    private String serverTime;


    public ResumePreviewExperienceAdapter(Context context, JsonArray list, String serverTime) {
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
        // Each bind parses the element again; nothing parsed is kept between binds.
        JsonElement jsonElement = mjobs.get(position);
        Gson gson = new Gson();
        ReviewPersonWorkExperience bean = gson.fromJson(jsonElement,
                ReviewPersonWorkExperience.class);
        // countDate receives the dates before they are rewritten below, because afterwards the end
        // could be "至今" and dashes would be dots. Swapping in serverTime happens only for this
        // call.
        String time = CommonUtils.countDate(bean.workStartTime,bean.workEndTime != null && bean.workEndTime.contains("9999")?serverTime:bean.workEndTime);
        bean.workStartTime = TextUtils.isEmpty(bean.workStartTime) ? "" : bean.workStartTime;
        bean.workEndTime = TextUtils.isEmpty(bean.workEndTime) ? "" : bean.workEndTime;
        // indexOf > 0 needs a dash after the first character, and replace then turns every dash
        // into a dot, so "2015-03" becomes "2015.03". A value that starts with a dash is left
        // unchanged.
        if(bean.workStartTime.indexOf("-")>0){
            bean.workStartTime = bean.workStartTime.replace("-",".");
        }
        // The "9999" check runs before the dash rewrite, so such an end shows "至今" rather than
        // dotted digits. The empty-to-"" steps above keep these calls from reaching a null.
        if(bean.workEndTime .contains("9999")){
            bean.workEndTime = "至今";
        }else if(bean.workEndTime.indexOf("-")>0){
            bean.workEndTime = bean.workEndTime.replace("-",".");
        }
        // Example: start "2015-03", end "9999-01" and a non-empty countDate result r give
        // "2015.03-至今（r）"; an empty result drops the parentheses.
        holder.tv_item_preview_time.setText(bean.workStartTime + "-" + bean.workEndTime+(TextUtils.isEmpty(time) ? "" : "（" + time + "）"));
        String industryCode;
        // A missing industry and a lookup that returns nothing both fall back to the same
        // placeholder label.
        if (!TextUtils.isEmpty(bean.industry)){
            industryCode = DictionaryDao.getInstance().getIndustryCodeByValue(bean.industry);
            if (TextUtils.isEmpty(industryCode)){
                industryCode = "公司行业未填写";
            }
        }else {
            industryCode = "公司行业未填写";
        }
         String title = (TextUtils.isEmpty(bean.companyName) ? "公司名称未填写" : bean.companyName) + "  |  " + industryCode;
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // The spans cover only the first "|" of the joined string, so the separator is drawn light
        // grey in normal style while the rest keeps the TextView's own look.
        int index = title.indexOf("|");
        ForegroundColorSpan foregroud =new ForegroundColorSpan(Color.parseColor("#FFEEEEEE"));
        builder.setSpan(foregroud,index,index+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan sp = new StyleSpan(Typeface.NORMAL);
        builder.setSpan(sp,index,index+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_item_preview_company.setText(builder);

        // Without a department the job line is plain text with no separator; otherwise it gets the
        // same "  |  " join and separator spans as the company line.
        if (TextUtils.isEmpty(bean.department)){
            String content = (TextUtils.isEmpty(bean.name) ? "职位名称未填写" : bean.name);
            holder.tv_item_preview_job.setText(content);
        }else {
            String content2 = (TextUtils.isEmpty(bean.name) ? "职位名称未填写" : bean.name) + "  |  " + bean.department;
            SpannableStringBuilder builder2 = new SpannableStringBuilder(content2);
            int index2 = content2.indexOf("|");
            ForegroundColorSpan foregroud2 =new ForegroundColorSpan(Color.parseColor("#FFEEEEEE"));
            builder2.setSpan(foregroud2,index2,index2+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan sp2 = new StyleSpan(Typeface.NORMAL);
            builder2.setSpan(sp2,index2,index2+1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_item_preview_job.setText(builder2);
        }

        // An empty description is shown as a placeholder rather than leaving the view blank.
        String content3 = TextUtils.isEmpty(bean.workDesc)? "工作内容未填写" : bean.workDesc;
        holder.tv_item_preview_content.setText(content3);
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_resume_preview_experience, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_item_preview_time;
        TextView tv_item_preview_company;
        TextView tv_item_preview_job;
        TextView tv_item_preview_content;

        /**
         * Finds the four TextViews once per inflated row, so later binds of a recycled row reuse
         * them without searching the view tree.
         */
        public Holder(View itemView) {
            super(itemView);
            tv_item_preview_time = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_time);
            tv_item_preview_company = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_company);
            tv_item_preview_job = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_job);
            tv_item_preview_content = (TextView) itemView
                    .findViewById(R.id.tv_item_preview_content);
        }
    }

}
