/*
 * Binds candidate summaries to list rows and opens the candidate's resume preview when a row is
 * tapped. getView keeps child views in a ViewHolder tag and formats gender, avatar, intro line,
 * salary, city, experience, degree and work history from the bean. It then sets a click listener
 * that builds a JSON record of session, algorithm, row position and user ID. preTitle chooses
 * which statistics code is logged and saved as spm_origin before HRResumePreviewActivity opens
 * with the same JSON.
 */
package com.mf.mfhr.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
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
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.ui.activity.hr.HRResumePreviewActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.seltaza.dao.DictionaryDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * hr 主页 person 列表Adapter
 */
public class HRResumeAdapter extends ArrayAdapter<ReviewUserInfoBean> {
    /**
     * Kept as an Activity because the click handler passes it to the statistics call and to
     * HRResumePreviewActivity.invoke.
     */
    private Activity context;
    /**
     * Layout id inflated for each new row; its views must carry the ids the holder looks up.
     */
    private int resource;
    /**
     * Size query appended to avatar URLs. Both constructors replace this initial value with one
     * scaled to the screen.
     */
    private String imageParameter = "?w=120&h=120";
    /**
     * The list's caption. On click it is compared with five fixed titles and then passed on to the
     * preview screen.
     */
    private String preTitle;
    /**
     * This and algorithmID are read only when a row is tapped, so a later setBuriedPoint call also
     * affects rows that are already bound.
     */
    private String conversationID;
    private String algorithmID;

    public HRResumeAdapter(Activity context, int resource, List objects, String title) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.preTitle = title;
        // 50 dp converted to pixels and truncated. Density 3.0 gives 150, so the suffix becomes
        // "?w=150&h=150"; density 1.5 gives 75.
        int res = (int) (50 * context.getResources().getDisplayMetrics().density);
        imageParameter = "?w=" + res + "&h=" + res;
    }

    /**
     * Same setup as the four-argument constructor, plus the session and algorithm ids used in
     * click statistics.
     */
    public HRResumeAdapter(Activity context, int resource, List objects, String title, String session, String algo) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.preTitle = title;
        this.conversationID = session;
        this.algorithmID = algo;
        int res = (int) (50 * context.getResources().getDisplayMetrics().density);
        imageParameter = "?w=" + res + "&h=" + res;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so the row root's layout params are not resolved against
            // the list.
            view = LayoutInflater.from(context).inflate(resource, null);
            holder = new ViewHolder();
            holder.mName = (TextView) view.findViewById(R.id.tv_item_person_name);
            holder.mGenderAge = (ImageView) view.findViewById(R.id.tv_item_person_gender_age);
            holder.mSalaryRange = (TextView) view.findViewById(R.id.tv_item_person_salary_range);
            holder.mLocation = (TextView) view.findViewById(R.id.tv_item_person_location);
            holder.jobWork = (TextView) view.findViewById(R.id.tvWork);
            holder.mExperience = (TextView) view.findViewById(R.id.tv_item_person_experience);
            holder.mDegree = (TextView) view.findViewById(R.id.tv_item_person_degree);
            holder.mAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_item_person_avatar);
            holder.mJobCompany = (TextView) view.findViewById(R.id.tv_item_person_job_company);
            holder.tv_item_job_info = (TextView) view.findViewById(R.id.tv_item_job_info);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReviewUserInfoBean reviewUserInfoBean = getItem(position);

        if (reviewUserInfoBean != null) {
            TextShower.showJHName(holder.mName, reviewUserInfoBean.name, reviewUserInfoBean.userID + "");
            // Gender "1" shows the male icon and "0" the female icon; an empty or any other value
            // hides the icon.
            if (TextUtils.isEmpty(reviewUserInfoBean.gender)) {
                holder.mGenderAge.setVisibility(View.GONE);
            } else {
                holder.mGenderAge.setVisibility(View.VISIBLE);
                if ("1".equals(reviewUserInfoBean.gender)) {
                    holder.mGenderAge.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.iconf_male));
                } else if ("0".equals(reviewUserInfoBean.gender)) {
                    holder.mGenderAge.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_female));
                } else {
                    holder.mGenderAge.setVisibility(View.GONE);
                }
            }

            // An empty avatar passes null so ImageLoader draws a fallback from the name and
            // gender. Otherwise the density-scaled size suffix is appended.
            ImageLoader.loadAvatar(context, holder.mAvatar, !TextUtils.isEmpty(reviewUserInfoBean.avatar) ? reviewUserInfoBean.avatar + imageParameter : null, reviewUserInfoBean.name, reviewUserInfoBean.gender + "");
            holder.tv_item_job_info.setVisibility(View.VISIBLE);
            // The intro line prefers selfEval. Without it, matchCodes become location names in an
            // expected-work sentence, and the not-filled placeholder appears only when that yields
            // no text.
            if (!TextUtils.isEmpty(reviewUserInfoBean.selfEval)) {
                holder.tv_item_job_info.setText(reviewUserInfoBean.selfEval);
            } else {

                if (!TextUtils.isEmpty(reviewUserInfoBean.matchCodes)) {
                    if (reviewUserInfoBean.matchCodes.contains("$$")) {
                        StringBuilder str = new StringBuilder();
                        String[] cityArray = reviewUserInfoBean.matchCodes.split("\\$\\$");
                        // Each code is looked up in the dictionary, and each non-empty name except
                        // the last is followed by "/". Codes "a$$b" whose names are A and B read
                        // "A/B".
                        for (int i = 0; i < cityArray.length; i++) {
                            String locator = DictionaryDao.getInstance().getLocationByCode(cityArray[i]);
                            if (!TextUtils.isEmpty(locator) && i < cityArray.length - 1)
                                str.append(locator + "/");
                            else
                                str.append(locator);
                        }
                        holder.tv_item_job_info.setText("期望从事 " + str.toString() + " 方面工作");
                    } else {

                        // A single code with no dictionary match falls back to the same
                        // placeholder as an empty matchCodes.
                        String exptCity = DictionaryDao.getInstance().getLocationByCode(reviewUserInfoBean.matchCodes);
                        if (!TextUtils.isEmpty(exptCity)) {
                            holder.tv_item_job_info.setText("期望从事 " + exptCity + " 方面工作");
                        } else {
                            holder.tv_item_job_info.setText("自我评价未填写");
                        }
                    }

                } else {
                    holder.tv_item_job_info.setText("自我评价未填写");
                }

            }


            // Both bounds must be present and non-zero: "5" and "8" print "5-8k", while "0" for
            // either bound prints the negotiable placeholder.
            if (!TextUtils.isEmpty(reviewUserInfoBean.minSalary) && !TextUtils.isEmpty(reviewUserInfoBean.maxSalary) && !"0".equals(reviewUserInfoBean.minSalary) && !"0".equals(reviewUserInfoBean.maxSalary))
                holder.mSalaryRange.setText(reviewUserInfoBean.minSalary + "-" + reviewUserInfoBean.maxSalary + "k");
            else
                holder.mSalaryRange.setText("面议");
            if (!TextUtils.isEmpty(reviewUserInfoBean.careerObjectiveArea)) {
                // Only the first "$$"-separated area is shown: "A$$B" has indexOf 1 and displays
                // A's city. A leading "$$" gives 0 and passes the whole string to getCity.
                if (reviewUserInfoBean.careerObjectiveArea.indexOf("$$") > 0) {
                    String area = reviewUserInfoBean.careerObjectiveArea.split("\\$\\$")[0];
                    holder.mLocation.setText(QuantizeUtils.getCity(area));
                } else {
                    holder.mLocation.setText(QuantizeUtils.getCity(reviewUserInfoBean.careerObjectiveArea));
                }

            } else {
                holder.mLocation.setText("城市未填");
            }
            if (TextUtils.isEmpty(reviewUserInfoBean.workingExp))
                holder.mExperience.setText("经验未填");
            else {
                holder.mExperience.setText(reviewUserInfoBean.workingExp);
            }
            // Labels containing "高中" collapse to exactly "高中"; an empty lookup shows the degree
            // placeholder.
            String edu = DictionaryDao.getInstance().getEducationCodeByValue(reviewUserInfoBean.education + "");
            if (TextUtils.isEmpty(edu)) {
                holder.mDegree.setText("学历未填");
            } else {
                if (edu.contains("高中")) {
                    holder.mDegree.setText("高中");
                } else {
                    holder.mDegree.setText(edu);
                }

            }
            // Without a history summary, the label stays hidden even when one exists. With a
            // summary, the label shows only if it is non-empty.
            if (TextUtils.isEmpty(reviewUserInfoBean.show)) {

                holder.mJobCompany.setText("工作经历、教育经历未填写");
                holder.jobWork.setVisibility(View.GONE);
            } else {


                holder.mJobCompany.setText(reviewUserInfoBean.show);
                if(TextUtils.isEmpty(reviewUserInfoBean.label)){
                    holder.jobWork.setVisibility(View.GONE);
                }else {
                    holder.jobWork.setVisibility(View.VISIBLE);
                    holder.jobWork.setText(reviewUserInfoBean.label);
                }
            }

            // Each bind replaces the row's listener, so a recycled row opens the bean and position
            // it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In org.json, put with a null value removes the key, so "session" and "algo"
                    // are absent until those fields are set.
                    JSONObject itemObject = new JSONObject();
                    try {
                        itemObject.put("session", conversationID);
                        itemObject.put("algo", algorithmID);
                        // The row index is stored as a string, so the third row sends "2".
                        itemObject.put("location", position + "");
                        JSONArray itemArray = new JSONArray();
                        // Putting at index 0 of a new array means "item" holds exactly this one
                        // user ID.
                        itemArray.put(0, reviewUserInfoBean.userID + "");
                        itemObject.put("item", itemArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Serialised once and reused for both the statistics call and the preview
                    // launch.
                    String itemInfo = itemObject.toString();

                    // Each known caption maps to one fixed code, logged as a click and saved as
                    // spm_origin. Any other caption logs nothing and leaves spm_origin unchanged,
                    // but the preview still opens.
                    if ("人才".equals(preTitle)) {
                        CommonUtils.initStatistics(context, ".101.5.7.1", "clk", itemInfo);
                        PreferenceUtils.putString("spm_origin", ".101.5.7.1");
                    } else if ("搜索".equals(preTitle)) {
                        CommonUtils.initStatistics(context, ".102.2.9.1", "clk", itemInfo);
                        PreferenceUtils.putString("spm_origin", ".102.2.9.1");
                    } else if ("沟通过".equals(preTitle)) {
                        CommonUtils.initStatistics(context, ".105.9.3.1", "clk", itemInfo);
                        PreferenceUtils.putString("spm_origin", ".105.9.3.1");
                    } else if ("我看过".equals(preTitle)) {
                        CommonUtils.initStatistics(context, ".105.10.3.1", "clk", itemInfo);
                        PreferenceUtils.putString("spm_origin", ".105.10.3.1");
                    } else if ("收藏过".equals(preTitle)) {
                        CommonUtils.initStatistics(context, ".105.11.3.1", "clk", itemInfo);
                        PreferenceUtils.putString("spm_origin", ".105.11.3.1");
                    }
                    HRResumePreviewActivity.invoke(context, reviewUserInfoBean.userID + "", reviewUserInfoBean.jobID, reviewUserInfoBean.name, preTitle, itemInfo);


                }
            });

        }

        return view;
    }


    /**
     * No rebind is needed, because click handlers read these fields at tap time.
     */
    public void setBuriedPoint(String session, String algo) {
        conversationID = session;
        algorithmID = algo;
    }

    class ViewHolder {

        public TextView mName;
        public ImageView mGenderAge;
        public TextView mLocation;
        public TextView mExperience;
        public TextView mDegree;
        public SimpleDraweeView mAvatar;
        public TextView mSalaryRange;
        public TextView mJobCompany;
        public TextView tv_item_job_info;
        public TextView jobWork;
    }
}
