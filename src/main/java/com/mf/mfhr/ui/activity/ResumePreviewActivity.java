/*
 * Shows a read-only preview of a resume and lets the user open the editors for work, project and
 * education history. The resume comes either from a serialized bean in the launching intent or
 * from a server fetch, and both paths end in setDatas, which fills every section from the one bean
 * held in mResumeBean. A failed fetch swaps the scroll view for a fault panel, and tapping that
 * panel retries only when isUpdate is 1. Editors are started for a result with request codes 2, 3
 * and 4, and a RESULT_OK from any of them triggers a fresh fetch, so setDatas can run more than
 * once for the same screen. Page views, back presses and button taps each log a statistics code
 * and store it under spm_origin.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.ui.adapter.ResumePreviewExperienceAdapter;
import com.mf.mfhr.ui.adapter.ResumePreviewProjectAdapter;
import com.mf.mfhr.ui.adapter.ResumeRreviewEducationAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.mf.mfhr.ui.view.FullyLinearLayoutManager;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.mf.mfhr.ui.widget.MyScrollview;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick dispatches on view ID for the views registered in
 * setListener.
 */
public class ResumePreviewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kinds of warning page passed to showWarnUI; each one picks the icon shown above the message.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    private static final int PAGER_TYPE_NO_DATA = 2;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;

    private ImageView iv_right, iv_preview_sex, iv_fault_tolerant;
    private TextView tv_title, tv_back, tv_preview_age, tv_introduce, tv_1, tv_down, tv_up, tv_fault_tolerant,
                        tv_preview_position, tv_preview_salary, tv_preview_industry, tv_preview_expectcity, tv_preview_state;
    private RelativeLayout rlSpecialty, rlEdu, rlProjs, rlWorkExpr, rl_updown, rl_fault_tolerant;
    private LinearLayout ll_preview_no_experience, ll_preview_no_project, ll_preview_no_education;
    private Button btn_no_experience, btn_no_project, btn_no_education;
    private RecyclerView rv_preview_experience, rv_preview_project, rv_preview_education;
    private MyFlowLayout mf_preview_specialty;
    private ResumePreviewExperienceAdapter mRpeAdapter;//工作经验
    private ResumePreviewProjectAdapter mRppAdapter;//项目经历
    private ResumeRreviewEducationAdapter mRpedAdapter;//教育经历
    private SimpleDraweeView sdv_preview_avatar;
    /**
     * Resume currently on screen. It is set from the intent extra or from the fetch result, and it
     * is handed to each editor as the RESUME extra.
     */
    private ReviewResumeBean mResumeBean;
    private MyScrollview sv_all;
    /**
     * Full line count of the self-evaluation, measured once after layout and reused by later
     * expands; 0 means it has not been measured yet.
     */
    private int textLineNum = 0;
    /**
     * Number of self-evaluation lines shown while the text is collapsed.
     */
    private final static int NUM_LINE = 2;

    /**
     * Retry flag for the fault panel. It is 1 after code 1101 or any other failure code, and 0
     * after code 1102; onClick retries the fetch only when it is 1.
     */
    private int isUpdate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_preview);
        // Views are bound first, then filled, then given listeners. processLogic needs the bound
        // views, because on the intent path setDatas writes into them straight away.
        initWidget();
    }

    @Override
    protected void initWidget()  {
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * Binds each view field by ID and sets the fixed back and title texts; setDatas may later
     * replace both. Takes no argument, so it does not override Activity's findViewById(int).
     */
    private void findViewById() {
        tv_1 = (TextView)findViewById(R.id.tv_1);

        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_back.setText("编辑简历");
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("简历预览");
        mf_preview_specialty = (MyFlowLayout) findViewById(R.id.mf_preview_specialty);
        rv_preview_experience = (RecyclerView)findViewById(R.id.rv_preview_experience);
        rv_preview_project = (RecyclerView)findViewById(R.id.rv_preview_project);
        rv_preview_education = (RecyclerView)findViewById(R.id.rv_preview_education);
        sdv_preview_avatar = (SimpleDraweeView)findViewById(R.id.sdv_preview_avatar);
        tv_preview_age = (TextView)findViewById(R.id.tv_preview_age);
        tv_introduce = (TextView)findViewById(R.id.tv_introduce);
        iv_preview_sex = (ImageView)findViewById(R.id.iv_preview_sex);
        iv_preview_sex = (ImageView)findViewById(R.id.iv_preview_sex);

        rlSpecialty = (RelativeLayout) findViewById(R.id.rlSpecialty);
        rlEdu = (RelativeLayout) findViewById(R.id.rlEdu);
        rlProjs = (RelativeLayout) findViewById(R.id.rlProjs);
        rlWorkExpr = (RelativeLayout) findViewById(R.id.rlWorkExpr);

        ll_preview_no_experience = (LinearLayout)findViewById(R.id.ll_preview_no_experience);
        ll_preview_no_project = (LinearLayout)findViewById(R.id.ll_preview_no_project);
        ll_preview_no_education = (LinearLayout)findViewById(R.id.ll_preview_no_education);

        btn_no_experience = (Button)findViewById(R.id.btn_no_experience);
        btn_no_project = (Button)findViewById(R.id.btn_no_project);
        btn_no_education = (Button)findViewById(R.id.btn_no_education);

        rl_fault_tolerant = (RelativeLayout)findViewById(R.id.rl_fault_tolerant);
        iv_fault_tolerant = (ImageView) findViewById(R.id.iv_fault_tolerant);
        tv_fault_tolerant = (TextView) findViewById(R.id.tv_fault_tolerant);

        rl_updown = (RelativeLayout)findViewById(R.id.rl_updown);
        tv_down = (TextView)findViewById(R.id.tv_down);
        tv_up = (TextView)findViewById(R.id.tv_up);

        sv_all = (MyScrollview) findViewById(R.id.sv_all);

        tv_preview_position = (TextView)findViewById(R.id.tv_preview_position);
        tv_preview_salary = (TextView)findViewById(R.id.tv_preview_salary);
        tv_preview_industry = (TextView)findViewById(R.id.tv_preview_industry);
        tv_preview_expectcity = (TextView)findViewById(R.id.tv_preview_expectcity);
        tv_preview_state = (TextView)findViewById(R.id.tv_preview_state);
    }

    private void processLogic() {
        // A launch from the import screen always fetches from the server and ignores any RESUME
        // extra. Any other caller may pass a ready bean, and the fetch runs only when no bean was
        // sent.
        String class_flag = getIntent().getStringExtra("class_flag");
        if("ImportResumeActivity".equals(class_flag)) {
            getResumeAll();
        } else {
            mResumeBean = (ReviewResumeBean) getIntent().getSerializableExtra("RESUME");
            if(mResumeBean != null) {
                setDatas(mResumeBean);
            } else {
                getResumeAll();
            }
        }
    }

    private void getResumeAll() {
        // The progress dialog stays up until the callback runs; the callback hides it first on
        // every result code.
        showDialog("请稍后...");

        JSONObject params = new JSONObject();
        try {
            // The request names the wanted resume fields joined with $$, for the user ID kept in
            // preferences, or an empty string when none is stored. If building the JSON throws,
            // the trace is printed and the request is still sent with whatever params were already
            // put.
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("properties", "name$$birthdate$$birthYear$$avatar$$gender$$age$$allowHideResume$$selfEval$$language"
                    + "$$advantage$$customSelfLabel$$status$$minSalary$$maxSalary$$careerObjectiveArea$$province$$city"
                    + "$$education$$district$$joinWorkDate$$workingExp$$exptPosition$$personExperienceJob"
                    + "$$personExperienceProject$$personExperienceEducation");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/user/getResumeDetail.json", params, false, ReviewResumeBean.class, new ResultCallback<ReviewResumeBean>() {
            @Override
            public void callback(ReviewResumeBean bean, int code, String msg, boolean successfly) {
                hideDialog();
                // Code 200 restores the scroll view and hides the fault panel, which an earlier
                // failed attempt may have left showing, before the bean is drawn.
                if (code == 200) {
                    sv_all.setVisibility(View.VISIBLE);
                    rl_fault_tolerant.setVisibility(View.GONE);
                    // Any exception from setDatas is caught and printed. For example, a history
                    // string Gson cannot parse leaves the sections before it filled and the later
                    // ones unchanged.
                    try {
                        mResumeBean = bean;
                        if (mResumeBean != null) {
                            setDatas(mResumeBean);
                        }
                    } catch (Exception jsex) {
                        jsex.printStackTrace();
                    }
                } else if (code == 1101){
                    isUpdate = 1;
                    showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_week));
                } else if (code == 1102){
                    isUpdate = 0;
                    showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_disable));
                } else {
                    isUpdate = 1;
                    showWarnUI(PAGER_TYPE_LOAD_FAILE, getString(R.string.load_fail));
                }
            }
        });
    }


    /**
     * Fills every section from the bean. It can run again after onActivityResult refetches, so
     * anything appended to views must be cleared first; see the specialty tags below.
     */
    private void setDatas(ReviewResumeBean bean) {
        // A caller-supplied back label is kept only if it has at most four characters. A longer
        // one, say five characters, is replaced by the generic back text.
        String preTitle = getIntent().getStringExtra("preTitle");
        if(!TextUtils.isEmpty(preTitle)) {
            tv_back.setText(preTitle.length() > 4 ? "返回" : preTitle);
        }

        // With a null bean every section keeps its current content; only the focus steps at the
        // end still run.
        if (bean != null) {
            Gson gson = new Gson();
            DictionaryDao dao = DictionaryDao.getInstance();

            // The avatar URL gets ImageLoader.mImageIndentType appended, and an empty avatar
            // passes null. Gender is passed as text, so a null gender becomes the string null
            // through concatenation.
            ImageLoader.loadJHAvatar(sdv_preview_avatar, TextUtils.isEmpty(bean.avatar) ? null : bean.avatar + ImageLoader.mImageIndentType, bean.gender + "");
            TextShower.showJHName((TextView) findViewById(R.id.tv_preview_name), bean.name, bean.userID);
            // The title copies whatever TextShower put in the name view, so this must run after
            // showJHName.
            tv_title.setText(((TextView) findViewById(R.id.tv_preview_name)).getText().toString());

            // A missing age leaves the age text unchanged rather than blank.
            if (!TextUtils.isEmpty(bean.age)) {
                tv_preview_age.setText(bean.age + "岁");
            }

            // The dictionary maps the stored gender value to its label. Only the female label
            // picks the female icon, and any other label picks the male one. When there is no
            // gender, the icon is made invisible but keeps its space.
            if (TextUtils.isEmpty(bean.gender)) {
                iv_preview_sex.setVisibility(View.INVISIBLE);
            } else if ("女".equals(dao.getGenderCodeByValue(bean.gender))) {
                iv_preview_sex.setImageResource(R.mipmap.icon_female);
            } else {
                iv_preview_sex.setImageResource(R.mipmap.iconf_male);
            }


            // The collapse control starts hidden; the posted check below decides whether the
            // expand control appears.
            tv_up.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(bean.selfEval)) {
                findViewById(R.id.rl_self).setVisibility(View.VISIBLE);
                tv_introduce.setText(bean.selfEval);
                // The line count is only known after layout, so this check is posted to run once
                // the text has been measured. The count is cached in textLineNum on the first run.
                // With three or more lines, the view is clamped to NUM_LINE lines with an ellipsis
                // and the expand control shows; with one or two lines, the toggle row is hidden.
                tv_introduce.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textLineNum == 0) {
                            textLineNum = tv_introduce.getLineCount();
                        }
                        if (textLineNum > NUM_LINE) {
                            tv_introduce.setLines(NUM_LINE);
                            tv_introduce.setEllipsize(TextUtils.TruncateAt.END);
                            rl_updown.setVisibility(View.VISIBLE);
                            tv_down.setVisibility(View.VISIBLE);
                        } else {
                            rl_updown.setVisibility(View.GONE);
                        }
                    }
                });

                // Collapse: return to NUM_LINE lines and swap which control is visible.
                tv_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_introduce.setLines(NUM_LINE);
                        v.setVisibility(View.GONE);
                        tv_down.setVisibility(View.VISIBLE);
                    }
                });

                // Expand: show textLineNum lines, the count cached by the posted check, and swap
                // which control is visible.
                tv_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_introduce.setLines(textLineNum);
                        v.setVisibility(View.GONE);
                        tv_up.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                findViewById(R.id.rl_self).setVisibility(View.GONE);
            }

            // District takes priority over city. For either one, only the part before the first $$
            // goes to QuantizeUtils.getCity, so a value of a$$b sends a. A value that starts with
            // $$ gives indexOf 0 and is passed whole.
            if (!TextUtils.isEmpty(bean.district)) {
                if (bean.district.indexOf("$$") > 0) {
                    ((TextView) findViewById(R.id.tv_preview_city)).setText(QuantizeUtils.getCity(bean.district.split("\\$\\$")[0]));
                } else {
                    ((TextView) findViewById(R.id.tv_preview_city)).setText(QuantizeUtils.getCity(bean.district));
                }
            } else if(TextUtils.isEmpty(bean.city)) {
                ((TextView) findViewById(R.id.tv_preview_city)).setText("所在城市未填写");
            } else {
                if (bean.city.indexOf("$$") > 0) {
                    ((TextView) findViewById(R.id.tv_preview_city)).setText(QuantizeUtils.getCity(bean.city.split("\\$\\$")[0]));
                } else {
                    ((TextView) findViewById(R.id.tv_preview_city)).setText(QuantizeUtils.getCity(bean.city));
                }
            }

            ((TextView) findViewById(R.id.tv_preview_experience)).setText(bean.workingExp == null ? "参加工作时间未填写" : bean.workingExp);
            // A null or empty education is looked up as an empty string. Any label containing the
            // high-school text is shortened to just that text, MBA/EMBA is shown as MBA, and an
            // empty lookup shows the not-filled text.
            String education = dao.getEducationCodeByValue(TextUtils.isEmpty(bean.education) ? "" : bean.education);
            if (!TextUtils.isEmpty(education)) {
                if (education.contains("高中")) {
                    ((TextView) findViewById(R.id.tv_preview_degree)).setText("高中");
                } else if ("MBA/EMBA".equals(education)) {
                    ((TextView) findViewById(R.id.tv_preview_degree)).setText("MBA");
                } else {
                    ((TextView) findViewById(R.id.tv_preview_degree)).setText(education);
                }
            } else {
                ((TextView) findViewById(R.id.tv_preview_degree)).setText("学历未填写");
            }

            // Each $$-separated code is looked up through dao.getLocationByCode, and the non-empty
            // results are joined with 、 before the trailing separator is cut off. For codes p$$q
            // where only p resolves to X, position becomes X、 and X is shown. If no code resolves,
            // the not-filled text is shown.
            String expectPosition = bean.expectPosition;
            if (!TextUtils.isEmpty(expectPosition)) {
                if (expectPosition.indexOf("$$") > 0) {
                    String[] expectPositions = expectPosition.split("\\$\\$");
                    String position = "";
                    for (String s : expectPositions) {
                        if (!TextUtils.isEmpty(dao.getLocationByCode(s)))
                            position = position + dao.getLocationByCode(s) + "、";
                    }
                    tv_preview_position.setText(position.length() == 0 ? "未填写" : position.substring(0, position.length() - 1));
                } else {
                    tv_preview_position.setText(TextUtils.isEmpty(dao.getLocationByCode(expectPosition)) ? "未填写" : dao.getLocationByCode(expectPosition));
                }
            } else {
                tv_preview_position.setText("未填写");
            }

            String expectedSalary;
            // Salary is shown as negotiable unless both bounds are present and neither is 0; a
            // minimum of 10 and a maximum of 20 give 10-20k.
            if (TextUtils.isEmpty(bean.minSalary) || "0".equals(bean.minSalary) || TextUtils.isEmpty(bean.maxSalary) || "0".equals(bean.maxSalary)) {
                expectedSalary = "面议";
            } else {
                expectedSalary = bean.minSalary + "-" + bean.maxSalary + "k";
            }
            tv_preview_salary.setText(expectedSalary);

            //意向行业
            String value = PreferenceUtils.getString("expectIndustry", "");
            // Industry and expected city come from preferences, not from the bean, so they show
            // the last stored values. The industry value is sorted by QuantizeUtils before its
            // names are looked up.
            if (!TextUtils.isEmpty(value)) {
                String values = QuantizeUtils.sortIndustriesValue(value);
                tv_preview_industry.setText(TextUtils.isEmpty(QuantizeUtils.industriesName(values)) ? "未填写" : QuantizeUtils.industriesName(values));
            } else {
                tv_preview_industry.setText("未填写");
            }

            String expectCity = PreferenceUtils.getString("careerObjectiveArea", "");
            if (!TextUtils.isEmpty(expectCity)) {
                // Only the first $$ segment of the stored area is resolved, through
                // getGroupByLastCode.
                String[] citys = expectCity.split("\\$\\$");
                String city = DictionaryDao.getInstance().getGroupByLastCode(citys[0]);
                tv_preview_expectcity.setText(TextUtils.isEmpty(city) ? "未填写" : city);
            } else {
                tv_preview_expectcity.setText("未填写");
            }
            // The status label comes from the dictionary; an empty lookup shows the not-filled
            // text.
            tv_preview_state.setText(TextUtils.isEmpty(dao.getStatusCodeByValue(bean.status)) ? "未填写" : dao.getStatusCodeByValue(bean.status));

            //工作经历
            if (!TextUtils.isEmpty(bean.personExperienceJob)) {
                ll_preview_no_experience.setVisibility(View.GONE);
                // The work history arrives as a JSON array string, and an empty array keeps the
                // placeholder with its add button. A new adapter and layout manager are built on
                // each call, replacing any from an earlier call, and serverTime is passed to the
                // adapter along with the rows.
                JsonArray workExperi = gson.fromJson(bean.personExperienceJob, JsonArray.class);
                if (workExperi.size() > 0) {
                    mRpeAdapter = new ResumePreviewExperienceAdapter(this, workExperi, bean.serverTime);
                    FullyLinearLayoutManager mManager = new FullyLinearLayoutManager(this);
                    rv_preview_experience.setLayoutManager(mManager);
                    mManager.setOrientation(OrientationHelper.VERTICAL);
                    rv_preview_experience.setAdapter(mRpeAdapter);

                } else {
                    ll_preview_no_experience.setVisibility(View.VISIBLE);
                }

            } else {
                ll_preview_no_experience.setVisibility(View.VISIBLE);
            }

            //项目经历
            if (!TextUtils.isEmpty(bean.personExperienceProject)) {
                ll_preview_no_project.setVisibility(View.GONE);
                // Unlike work and education, an empty or missing project list hides the whole
                // project section, including its add button, instead of showing a placeholder.
                JsonArray workProjs = gson.fromJson(bean.personExperienceProject, JsonArray.class);
                if (workProjs.size() > 0) {
                    mRppAdapter = new ResumePreviewProjectAdapter(this, workProjs, bean.serverTime);
                    FullyLinearLayoutManager mManager = new FullyLinearLayoutManager(this);
                    rv_preview_project.setLayoutManager(mManager);
                    mManager.setOrientation(OrientationHelper.VERTICAL);
                    rv_preview_project.setAdapter(mRppAdapter);
                } else {
                    rlProjs.setVisibility(View.GONE);
                }
            } else {
                rlProjs.setVisibility(View.GONE);
            }

            //教育经历
            if (!TextUtils.isEmpty(bean.personExperienceEducation)) {
                ll_preview_no_education.setVisibility(View.GONE);
                // Education follows the same rules as work history: an empty array or a missing
                // string shows the add placeholder.
                JsonArray eduExperis = gson.fromJson(bean.personExperienceEducation, JsonArray.class);
                if (eduExperis.size() > 0) {
                    mRpedAdapter = new ResumeRreviewEducationAdapter(this, eduExperis, bean.serverTime);
                    FullyLinearLayoutManager mManager = new FullyLinearLayoutManager(this);
                    rv_preview_education.setLayoutManager(mManager);
                    mManager.setOrientation(OrientationHelper.VERTICAL);
                    rv_preview_education.setAdapter(mRpedAdapter);

                } else {
                    ll_preview_no_education.setVisibility(View.VISIBLE);
                }
            } else {
                ll_preview_no_education.setVisibility(View.VISIBLE);
            }

            // The specialty section is hidden only when advantage, language and custom labels are
            // all empty.
            if (TextUtils.isEmpty(bean.advantage) && TextUtils.isEmpty(bean.language) && TextUtils.isEmpty(bean.customSelfLabel)) {
                rlSpecialty.setVisibility(View.GONE);
            } else {
                List<String> list = new ArrayList<String>();
                // The three sources are joined with $$ between the non-empty parts, then split
                // into one tag each. For advantage A, language B and no custom label, specialty
                // becomes A$$ and then A$$B, which gives tags A and B. A single source with no $$
                // gives one tag without splitting, and $$ inside any source splits it into further
                // tags.
                String specialty = "";
                if (!TextUtils.isEmpty(bean.advantage)) {
                    if (!TextUtils.isEmpty(bean.language)) {
                        specialty = bean.advantage + "$$";
                    } else if (!TextUtils.isEmpty(bean.customSelfLabel)) {
                        specialty = bean.advantage + "$$";
                    } else {
                        specialty = specialty + bean.advantage;
                    }
                }
                if (!TextUtils.isEmpty(bean.language)) {
                    if (!TextUtils.isEmpty(bean.customSelfLabel)) {
                        specialty = specialty + bean.language + "$$";
                    } else {
                        specialty = specialty + bean.language;
                    }
                }
                if (!TextUtils.isEmpty(bean.customSelfLabel)) {
                    specialty = specialty + bean.customSelfLabel;
                }

                if (specialty.contains("$$")) {
                    String[] str = specialty.split("\\$\\$");
                    for (String spe : str) {
                        list.add(spe);
                    }
                } else {
                    list.add(specialty);
                }

                // Tag margins are converted from dp to pixels: 5 above and below, 0 on the left
                // and 10 on the right. At a density of 2.0 that gives 10, 10, 0 and 20 pixels.
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                int paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                mf_preview_specialty.removeAllViews();
                for (String str : list) {
                    // Each tag is a new grey 13sp TextView with the tag background, sized to fit
                    // its text.
                    TextView tv = new TextView(this);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    tv.setLayoutParams(params);
                    tv.setTextColor(Color.parseColor("#FF666666"));
                    tv.setTextSize(13);
                    tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
                    tv.setText(str);

                    // The flow layout is cleared before the loop, so a second setDatas call,
                    // after a refetch, replaces the earlier set of tags.
                    mf_preview_specialty.addView(tv);
                }
            }
        }
        // Focus ends on tv_1. The view is made focusable in touch mode first, because while the
        // device is in touch mode requestFocus does not give focus to a view that is not focusable
        // in touch mode.
        tv_1.setFocusable(true);
        tv_1.setFocusableInTouchMode(true);
        tv_1.requestFocus();

    }

    private void setListener() {
        // These five views send their clicks to onClick.
        tv_back.setOnClickListener(this);
        btn_no_experience.setOnClickListener(this);
        btn_no_project.setOnClickListener(this);
        btn_no_education.setOnClickListener(this);
        rl_fault_tolerant.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2, 3 and 4 are the work, project and education editors started from
        // onClick. A RESULT_OK from any of them refetches the whole resume so the preview shows
        // the edits; other codes and cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                case 3:
                case 4:
                    getResumeAll();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event counts, not key repeats. It logs the same statistics code
        // as the back text, records that code in spm_origin, and returns RESULT_OK to the caller
        // before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(this, ".11.9.2.1", "clk", "");
            PreferenceUtils.putString("spm_origin", ".11.9.2.1");
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back into view, a page-view event is logged and its code is
        // stored in spm_origin.
        CommonUtils.initStatistics(this, ".11.9.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".11.9.1.1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Takes the same steps as the back key: log the event, record spm_origin, return
            // RESULT_OK and finish.
            case R.id.tv_back:
                CommonUtils.initStatistics(this, ".11.9.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.9.2.1");
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rl_fault_tolerant:
                // Retries only after failures that set isUpdate to 1; while the network is
                // disabled, the tap is ignored.
                if(isUpdate == 1) {
                    getResumeAll();
                }
                break;

            case R.id.iv_right:
                CommonUtils.initStatistics(this, ".11.9.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.9.3.1");
                ToastUtils.showToast("分享");
            case R.id.btn_no_experience:
                CommonUtils.initStatistics(this, ".11.9.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.9.4.1");

                // Each editor gets the current bean as RESUME and a class_flag naming this screen.
                // Each is started with its own request code so that onActivityResult can refetch
                // when it returns OK.
                Intent intent = new Intent(this, AddWorkExperienceActivity.class);
                intent.putExtra("class_flag", "ResumePreviewActivity");
                Bundle b = new Bundle();
                b.putSerializable("RESUME", mResumeBean);
                intent.putExtras(b);
                startActivityForResult(intent, 2);
                break;

            case R.id.btn_no_project:
                // Project editor, started with request code 3.
                intent = new Intent(this, ProjectExperienceActivity.class);
                intent.putExtra("class_flag", "ResumePreviewActivity");
                b = new Bundle();
                b.putSerializable("RESUME", mResumeBean);
                intent.putExtras(b);
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_no_education:
                CommonUtils.initStatistics(this, ".11.9.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.9.5.1");
                // Education editor, started with request code 4 after its click is logged.
                intent = new Intent(this, EducationActivity.class);
                intent.putExtra("class_flag", "ResumePreviewActivity");
                b = new Bundle();
                b.putSerializable("RESUME", mResumeBean);
                intent.putExtras(b);
                startActivityForResult(intent, 4);
                break;
        }

    }

    private void showWarnUI(int pagerType, String tips) {
        // Any warning hides the resume scroll view and shows the fault panel in its place; only a
        // 200 result in getResumeAll switches them back.
        sv_all.setVisibility(View.GONE);
        rl_fault_tolerant.setVisibility(View.VISIBLE);

        // The message always comes from tips, and the type only chooses the icon; network error
        // and weak network share the same icon.
        switch (pagerType) {
            case PAGER_TYPE_NETWORK_ERROR:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.network);
                break;
            case PAGER_TYPE_NO_DATA:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.ios_search_result);
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.network);
                break;
            case PAGER_TYPE_LOAD_FAILE:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.signal);
                break;
        }
    }
}
