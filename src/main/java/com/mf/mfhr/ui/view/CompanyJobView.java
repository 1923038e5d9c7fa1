/*
 * Company profile card: a RelativeLayout that inflates its layout into itself and fills it from a
 * ReviewCompanyInfoBean given at construction. The constructor runs findViewById before process,
 * because process writes into the view fields that findViewById binds. process turns code values
 * into display text through DictionaryDao, hides rows whose values are empty, builds benefit tags
 * in the flow layout through setTags, and wires a collapse and expand toggle for the introduction.
 * The full line count is measured once in a posted task and kept in textLineNum, which the expand
 * arrow later reads; setJobCount can update or hide the job count label afterwards.
 */
package com.mf.mfhr.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewCompanyInfoBean;
import com.mf.mfhr.ui.activity.WebViewActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

public class CompanyJobView extends RelativeLayout{

    private SimpleDraweeView sdv_company_logo;//公司标志
    private TextView tv_company_name;//公司名字
    private TextView tv_company_city;//城市
    private TextView tv_company_type;
    private TextView tv_company_person;
    private TextView tv_company_address;
    private TextView tv_company_finance;
    private TextView tv_company_nature;
    private TextView tv_company_allname;
    private TextView tv_company_web;
    private TextView tv_company_introduce;
    private TextView tv_company_jobsum;//热招职位
    private MyFlowLayout fl_company_tags;//FlowLayout
    private ImageView iv_company_up;
    private ImageView iv_company_down;
    /**
     * Full line count of the introduction, measured after layout; stays 0 until the posted task
     * runs.
     */
    private int  textLineNum = 0;
    private String title;
    /**
     * The hosting Activity, used for inflation, new tag views, statistics and starting
     * WebViewActivity.
     */
    private Activity context;
    private ReviewCompanyInfoBean companyBean;

    public CompanyJobView(Activity context, ReviewCompanyInfoBean companyBean, String title) {
        super(context);
        this.title = title;
        this.context = context;
        this.companyBean = companyBean;
        findViewById();
        process();
    }

    /**
     * Adds one styled TextView per tag to fl_company_tags; an empty list gets the single default
     * tag 领导Nice, added to the caller's list itself, and a tag containing 高端大气 is shown as just
     * that phrase. Existing children are not removed, so each call appends.
     */
    private void setTags(List<String> tags) {
        if (tags.size()==0) tags.add("领导Nice");
        // Margins are given in dp and converted to pixels, truncated by the int cast: at a density
        // of 2.0, 5dp gives 10px top and bottom and 4dp gives 8px left and right.
        int mTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int mBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        int mLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int mRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (String s : tags
                ) {
            if(s.contains("高端大气")) s = "高端大气";
             final TextView textView = new TextView(context);
            ViewGroup.MarginLayoutParams params = new  ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = mBottomMargin;
            params.leftMargin = mLeftMargin;
            params.rightMargin = mRightMargin;
            params.topMargin = mTopMargin;

            textView.setLayoutParams(params);
            textView.setTextColor(Color.parseColor("#FF00BEFF"));
            textView.setTextSize(12f);
            textView.setBackgroundResource(R.drawable.shape_tags_bg);
            textView.setText(s);

            fl_company_tags .addView(textView);
        }

    }

    /**
     * Overload without arguments that inflates widget_company_job_view with this view as root, so
     * the layout is attached here, then binds the child views through View.findViewById(int) and
     * sets the website link's click handler.
     */
    public void findViewById() {

        View view = LayoutInflater.from(context).inflate(R.layout.widget_company_job_view, this);
        fl_company_tags = (MyFlowLayout) view.findViewById(R.id.fl_company_tags);
        sdv_company_logo = (SimpleDraweeView) findViewById(R.id.sdv_company_logo);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_city = (TextView) findViewById(R.id.tv_company_city);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        tv_company_person = (TextView) findViewById(R.id.tv_company_person);
        tv_company_finance = (TextView) findViewById(R.id.tv_company_finance);
        tv_company_nature = (TextView) findViewById(R.id.tv_company_nature);
        tv_company_allname = (TextView) findViewById(R.id.tv_company_allname);
        tv_company_web = (TextView) findViewById(R.id.tv_company_web);
        // setFlags replaces the whole paint flag set with underline only, so anti-aliasing is
        // switched back on in the next line.
        tv_company_web.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_company_web.getPaint().setAntiAlias(true);
        tv_company_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event and spm_origin are recorded only when the stored
                // lastLoginIdentity equals "1", which is also the default when none is stored; the
                // web page opens in either case.
                if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
                    CommonUtils.initStatistics(context, ".6.1.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".6.1.2.1");
                }
                WebViewActivity.invoke(context, companyBean.companyWebsite, title, companyBean.companyShortName);
            }
        });
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_company_introduce = (TextView) findViewById(R.id.tv_company_introduce);
        tv_company_jobsum = (TextView) findViewById(R.id.tv_company_jobsum);
        iv_company_up = (ImageView) findViewById(R.id.iv_company_up);
        iv_company_down = (ImageView) findViewById(R.id.iv_company_down);
    }

    public void process() {
        // The logo URL gets a fixed size query appended; the displayed name prefers the short name
        // over the full name.
        sdv_company_logo.setImageURI(companyBean.companyLogo+"?w=120&h=120");
        if (TextUtils.isEmpty(companyBean.companyShortName))
        {
            tv_company_name.setText(companyBean.companyName);
        }else
        {
            tv_company_name.setText(companyBean.companyShortName);
        }
        // City text comes from the district when set, else from the city, else a fixed notice that
        // the city is not filled in.
        if(!TextUtils.isEmpty(companyBean.companyDistrict)){
            tv_company_city.setText(QuantizeUtils.getCity(companyBean.companyDistrict));
        }else if(!TextUtils.isEmpty(companyBean.companyCity)){
            tv_company_city.setText(QuantizeUtils.getCity(companyBean.companyCity));
        }else{
            tv_company_city.setText("公司城市未填");
        }

        if (!TextUtils.isEmpty(companyBean.companyIndustry))
        {
            // With a "$$" after the first character only the first segment is looked up, e.g.
            // "A$$B" looks up "A", and an empty result shows 保密; a value without "$$", or starting
            // with it, is looked up whole and its result shown as returned.
            if (companyBean.companyIndustry.indexOf("$$") > 0) {
                String[] cityArr = companyBean.companyIndustry.split("\\$\\$");
                String cateName = DictionaryDao.getInstance().getIndustryCodeByValue(cityArr[0]);
                tv_company_type.setText(TextUtils.isEmpty(cateName) ? "保密" : cateName);
            }else
            {
                String cityName = DictionaryDao.getInstance().getIndustryCodeByValue(companyBean.companyIndustry);
                tv_company_type.setText(cityName);
            }
        }else
        {
            tv_company_type.setText("保密");
        }

        // Appending "" turns the bean field into a string key for the dictionary lookup.
        tv_company_person.setText(DictionaryDao.getInstance().getScaleCodeByValue(companyBean.companyScale+""));

        String finance = DictionaryDao.getInstance().getStageCodeByValue(companyBean.companyStage+"");
        // An empty finance stage makes the finance icon INVISIBLE, which keeps its space, while
        // empty nature, full name, website and address hide their whole rows with GONE.
        if (TextUtils.isEmpty(finance)){
            findViewById(R.id.image_company_finance).setVisibility(View.INVISIBLE);
            tv_company_finance.setText("");
        }else {
            tv_company_finance.setText(finance);
        }
        String nature = DictionaryDao.getInstance().getCharacterCodeByValue(companyBean.companyCharact+"");
        if (TextUtils.isEmpty(nature)){
            findViewById(R.id.rl_1).setVisibility(View.GONE);
        }else {
            tv_company_nature.setText(nature);
        }
        if (TextUtils.isEmpty(companyBean.companyName))
        {
            findViewById(R.id.rl_2).setVisibility(GONE);
        }else
        {
            tv_company_allname.setText(companyBean.companyName);
        }
        if (TextUtils.isEmpty(companyBean.companyWebsite))
        {
            findViewById(R.id.rl_3).setVisibility(View.GONE);
        }else
        {
            tv_company_web.setText(companyBean.companyWebsite);
        }
        if (TextUtils.isEmpty(companyBean.companyAddress))
        {
            findViewById(R.id.rl_4).setVisibility(View.GONE);
        }else
        {
            tv_company_address.setText(companyBean.companyAddress);
        }

        if (TextUtils.isEmpty(companyBean.companyIntro))
        {
            tv_company_introduce.setText("暂无信息");
        }else
        {
            tv_company_introduce.setText(companyBean.companyIntro);
        }

        // getLineCount only reflects wrapped lines once the TextView has been laid out, so the
        // count is read in a task posted to the view's queue; text longer than 5 lines is cut to 5
        // with an ellipsis and the expand arrow shown.
        tv_company_introduce.post(new Runnable() {
            @Override
            public void run() {


                textLineNum = tv_company_introduce.getLineCount();

                if (textLineNum > 5) {

                    tv_company_introduce.setLines(5);
                    tv_company_introduce.setEllipsize(TextUtils.TruncateAt.END);
                    iv_company_down.setVisibility(View.VISIBLE);
                }
            }});


        tv_company_jobsum.setText("热招职位（" + companyBean.jobTotal + "）");

        List<String> tag = new ArrayList<>();

        // Benefits arrive as one string joined by "$$": "A$$B$$C" becomes three tags.
        if (!TextUtils.isEmpty(companyBean.companyBenefit))
        {
            String[] tagarry= companyBean.companyBenefit.split("\\$\\$");
            for (String s :tagarry) {
                tag.add(s);
            }
        }

        setTags(tag);
        // The up arrow collapses the text back to 5 lines and the down arrow expands it to
        // textLineNum; each hides itself and shows the other, and both report the same statistics
        // code under the same lastLoginIdentity check.
        iv_company_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_company_introduce.setLines(5);
                v.setVisibility(View.GONE);
                iv_company_down.setVisibility(View.VISIBLE);
                if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
                    CommonUtils.initStatistics(context, ".6.1.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".6.1.3.1");
                }

            }
        });
        iv_company_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_company_introduce.setLines(textLineNum);
                v.setVisibility(View.GONE);
                iv_company_up.setVisibility(View.VISIBLE);
                if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
                    CommonUtils.initStatistics(context, ".6.1.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".6.1.3.1");
                }
            }
        });
    }

    public void setJobCount(int jobCount) {
        // A count of 0 hides the label; any other count replaces the jobTotal text set in process.
        if (jobCount ==0) {
            tv_company_jobsum.setVisibility(GONE);
        }else {
            tv_company_jobsum.setText("热招职位（" + jobCount + "）");
        }

    }

}
