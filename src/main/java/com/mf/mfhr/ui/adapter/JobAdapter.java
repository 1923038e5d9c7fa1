/*
 * Binds job postings from a list of ReviewJobInfoBean into list rows, filling each row's text and
 * icons from the bean and using DictionaryDao to turn stored codes for company type, experience,
 * degree and company scale into labels. Each empty or unmatched field falls back to a fixed
 * placeholder text. A click on a row builds a JSON object from the conversation id, the algorithm
 * id, the row position and the job id, logs a click statistic chosen by the page title, saves the
 * matching origin code in preferences and then opens JobDetailActivity. The two ids come from the
 * six-argument constructor or from setBuriedPoint, and are read only when a click happens.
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
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.ui.activity.JobDetailActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobAdapter extends ArrayAdapter<ReviewJobInfoBean> {

    private int resource;
    private Activity context;
    private String conversationID; //对话id
    private String algorithmID; //算法id
    private String preTitle;

    /**
     * Both constructors overwrite this default with a size derived from screen density, so the
     * literal here is never used for a request.
     */
    private String imageParameter = "?w=120&h=120";

    /**
     * Adapter constructor when conversationID and algorithmID is NULL
     */
    public JobAdapter(Activity context, int resource, List<ReviewJobInfoBean> resourceList, String pagetitle) {
        super(context, resource, resourceList);
        this.resource = resource;
        this.context = context;
        this.preTitle = pagetitle;
        // 50 density-independent pixels converted to pixels and truncated; for example density 3.0
        // gives 150 and "?w=150&h=150", and density 1.5 gives 75.
        int width = (int) (context.getResources().getDisplayMetrics().density * 50);
        imageParameter = "?w=" + width + "&h=" + width;
    }

    /**
     * Adapter constructor when conversationID and algorithmID is not NULL
     */
    public JobAdapter(Activity context, int resource, List<ReviewJobInfoBean> resourceList, String pagetitle, String conversationID, String algorithmID) {
        super(context, resource, resourceList);
        this.resource = resource;
        this.context = context;
        this.preTitle = pagetitle;
        this.conversationID = conversationID;
        this.algorithmID = algorithmID;
        int width = (int) (context.getResources().getDisplayMetrics().density * 50);
        imageParameter = "?w=" + width + "&h=" + width;
    }


    /**
     * Rows are recycled: a new row is inflated and its child views are cached in a ViewHolder tag,
     * and a reused row reads that tag back, so every field below must be set on each call to clear
     * the previous item's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, null);
            viewHolder = new ViewHolder();
            viewHolder.mJobName = (TextView) convertView.findViewById(R.id.tv_item_job_name);
            viewHolder.mJobSalaryRange = (TextView) convertView.findViewById(R.id.tv_item_job_salary_range);
            viewHolder.mJobLocation = (TextView) convertView.findViewById(R.id.tv_item_job_location);
            viewHolder.mJobExperience = (TextView) convertView.findViewById(R.id.tv_item_job_experience);
            viewHolder.mJobDegree = (TextView) convertView.findViewById(R.id.tv_item_job_degree);
            viewHolder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
            viewHolder.ivOffline = (ImageView) convertView.findViewById(R.id.ivOffline);

            viewHolder.mHRAvatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_job_hr_avatar);
            viewHolder.mHRName = (TextView) convertView.findViewById(R.id.tv_item_job_hr_name);
            viewHolder.mCompanyName = (TextView) convertView.findViewById(R.id.tv_item_job_company_name);
            viewHolder.tv_item_job_company_type = (TextView) convertView.findViewById(R.id.tv_item_job_company_type);
            viewHolder.mHRJob = (TextView) convertView.findViewById(R.id.tv_item_job_hr_job);
            viewHolder.mCompanySize = (TextView) convertView.findViewById(R.id.tv_item_job_company_size);
            viewHolder.mValid = (ImageView) convertView.findViewById(R.id.iv_item_valid);
            viewHolder.view0 = convertView.findViewById(R.id.view0);
            viewHolder.view1 = convertView.findViewById(R.id.view1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReviewJobInfoBean jobBean = getItem(position);

        viewHolder.mJobName.setText(jobBean.jobName);
        // A salary shows as a range only when both bounds are present and neither is "0"; for
        // example "8" and "15" give "8-15k", while "0" and "15" give the placeholder.
        if (TextUtils.isEmpty(jobBean.jobMinSalary) || TextUtils.isEmpty(jobBean.jobMaxSalary) ||
                "0".equals(jobBean.jobMinSalary) || "0".equals(jobBean.jobMaxSalary)) {
            viewHolder.mJobSalaryRange.setText("面议");
        } else {
            viewHolder.mJobSalaryRange.setText(jobBean.jobMinSalary + "-" + jobBean.jobMaxSalary + "k");
        }
        // Concatenating with "" turns the company character field into the String key that the
        // dictionary lookup takes.
        String type = DictionaryDao.getInstance().getCharacterCodeByValue(jobBean.companyCharact + "");
        if (TextUtils.isEmpty(type)) {
            viewHolder.tv_item_job_company_type.setText("公司性质未填写");
        } else {
            // Any dictionary label that contains this substring collapses to the short form, so
            // longer variants share one label.
            if (type.contains("事业单位")) {
                viewHolder.tv_item_job_company_type.setText("事业单位");
            } else {
                viewHolder.tv_item_job_company_type.setText(type);
            }
        }
        if (TextUtils.isEmpty(jobBean.jobCity)) {
            viewHolder.mJobLocation.setText("工作地点未填写");
        } else {
            viewHolder.mJobLocation.setText(QuantizeUtils.getCity(jobBean.jobCity));
        }
        // Experience has two fallbacks: one text when no code is stored, and a shorter one when
        // the code has no dictionary label.
        if (TextUtils.isEmpty(jobBean.minExp)) {
            viewHolder.mJobExperience.setText("工作经验不限");
        } else {
            String exp = DictionaryDao.getInstance().getMinExpByValue(jobBean.minExp);
            viewHolder.mJobExperience.setText(TextUtils.isEmpty(exp) ? "经验不限" : exp);
        }
        // Status "-1" shows the offline marker; any other status, including null, hides it.
        if ("-1".equals(jobBean.status)) {
            viewHolder.ivOffline.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivOffline.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(jobBean.minDegree)) {
            viewHolder.mJobDegree.setText("工作学历不限");
        } else {
            String degree = DictionaryDao.getInstance().getEducationCodeByValue(jobBean.minDegree);
            // Degree labels that contain the high-school substring are shortened to it, and
            // "MBA/EMBA" becomes "MBA"; all other labels are shown as returned.
            if (degree.contains("高中")) {
                viewHolder.mJobDegree.setText("高中");
            } else if ("MBA/EMBA".equals(degree)) {
                viewHolder.mJobDegree.setText("MBA");
            } else {
                viewHolder.mJobDegree.setText(TextUtils.isEmpty(degree) ? "学历不限" : degree);
            }
        }
        // jobTop is parsed as an integer and the tag appears only above 500, so "600" shows it and
        // "500" does not. INVISIBLE keeps the tag's space in the layout, unlike the GONE used for
        // the other icons.
        if (!TextUtils.isEmpty(jobBean.jobTop) && Integer.parseInt(jobBean.jobTop) > 500) {
            viewHolder.tvTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTag.setVisibility(View.INVISIBLE);
        }
        // The verified badge shows when either the HR flag or the similar flag is "1".
        if ("1".equals(jobBean.isHRAuth)) {
            viewHolder.mValid.setVisibility(View.VISIBLE);
        } else if ("1".equals(jobBean.isSimilarAuth)) {
            viewHolder.mValid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mValid.setVisibility(View.GONE);
        }
        // Image source order: HR avatar first, then company logo, each with the density-based size
        // query appended, and finally a bundled resource URI.
        if (!TextUtils.isEmpty(jobBean.avatar)) {
            viewHolder.mHRAvatar.setImageURI(jobBean.avatar + imageParameter);
        } else if (!TextUtils.isEmpty(jobBean.companyLogo)) {
            viewHolder.mHRAvatar.setImageURI(jobBean.companyLogo + imageParameter);
        } else {
            viewHolder.mHRAvatar.setImageURI("res:///2130903053");
        }
        TextShower.showHRName(viewHolder.mHRName, jobBean.name, jobBean.userID);

        if (TextUtils.isEmpty(jobBean.position)) {
            viewHolder.mHRJob.setText("职位信息未填写");
        } else {
            viewHolder.mHRJob.setText(jobBean.position);
        }
        // The short company name wins over the full name, and the placeholder is used only when
        // both are empty.
        if (TextUtils.isEmpty(jobBean.companyShortName)) {
            if (!TextUtils.isEmpty(jobBean.companyName)) {
                viewHolder.mCompanyName.setText(jobBean.companyName);
            } else {
                viewHolder.mCompanyName.setText("公司名称未填写");
            }
        } else {
            viewHolder.mCompanyName.setText(jobBean.companyShortName);
        }
        if (TextUtils.isEmpty(jobBean.companyScale)) {
            viewHolder.mCompanySize.setText("公司规模未填写");
        } else {
            String s = DictionaryDao.getInstance().getScaleCodeByValue(jobBean.companyScale);
            if (TextUtils.isEmpty(s)) {
                viewHolder.mCompanySize.setText("公司规模未填写");
            } else {
                viewHolder.mCompanySize.setText(s + "");
            }
        }
        List<String> bList = new ArrayList<>();
        if (TextUtils.isEmpty(jobBean.companyBenefit)) {
            bList.add("领导Nice");
        } else {
            if (jobBean.companyBenefit.indexOf("$$") > 0) {
                String[] b = jobBean.companyBenefit.split("\\$\\$");
                for (String i : b) {
                    bList.add(i);
                }
            } else {
                bList.add(jobBean.companyBenefit);
            }
        }

        // The listener is replaced on every bind so that it captures this call's position and bean
        // rather than those of the item the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject locationObject = new JSONObject();
                try {
                    // These fields are read when the click happens, so ids set through
                    // setBuriedPoint after the row was bound still apply; when they are null,
                    // org.json's put leaves the key out.
                    locationObject.put("session", conversationID);
                    locationObject.put("algo", algorithmID);
                    locationObject.put("location", position + "");
                    JSONArray array = new JSONArray();
                    array.put(0, jobBean.jobID);
                    locationObject.put("item", array);
                } catch (JSONException e) {
                    // If building the JSON fails, the partly filled object is still logged and
                    // passed on below.
                    e.printStackTrace();
                }
                String locationStatistic = locationObject.toString();
                // The page title selects the statistic code. The search and job pages send the
                // position JSON, the three other listed pages send an empty string, and any other
                // title logs nothing but still opens the detail page.
                if ("搜索".equals(preTitle)) {
                    CommonUtils.initStatistics(context, ".4.3.11.1", "clk", locationStatistic);
                    PreferenceUtils.putString("spm_origin", ".4.3.11.1");
                } else if ("职位".equals(preTitle)) {
                    CommonUtils.initStatistics(context, ".3.1.7.1", "clk", locationStatistic);
                    PreferenceUtils.putString("spm_origin", ".3.1.7.1");
                } else if ("沟通过".equals(preTitle)) {
                    CommonUtils.initStatistics(context, ".10.3.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.3.3.1");
                } else if ("我看过".equals(preTitle)) {
                    CommonUtils.initStatistics(context, ".10.4.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.4.3.1");
                } else if ("收藏过".equals(preTitle)) {
                    CommonUtils.initStatistics(context, ".10.5.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.5.3.1");
                }
                // The same JSON string used for the statistic is handed to the detail screen along
                // with the job id and the page title.
                JobDetailActivity.invoke(context, jobBean.jobID, preTitle, locationStatistic);
            }
        });
        return convertView;
    }

    /**
     * Stores the conversation and algorithm ids for later clicks. The rows do not need to be bound
     * again, because the click listener reads these fields when it runs.
     */
    public void setBuriedPoint(String conversationID, String algorithmID) {
        this.conversationID = conversationID;
        this.algorithmID = algorithmID;
    }

    /**
     * Holds the child views of one row so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView  mJobName;
        public TextView  mJobSalaryRange;
        public TextView  tvTag;
        public ImageView ivOffline;
        public TextView  mJobLocation;
        public TextView  mJobExperience;
        public TextView  mJobDegree;
        public SimpleDraweeView mHRAvatar;
        public TextView  mHRName;
        public TextView  mCompanyName;
        public TextView  tv_item_job_company_type;
        public TextView  mHRJob;
        public TextView  mCompanySize;
        public ImageView mValid;
        public View view0;
        public View view1;
    }
}
