/*
 * Collects and edits a company's profile: logo, names, industry, nature, size, stage, benefits,
 * city, address, introduction and website. initWidget reads the Intent extras, binds the views and
 * then calls initData. initData first fills the form from the draft cached under the
 * HR_COMPLETION_* preference keys, then fetches the server copy, which setDatas writes over the
 * same views. Each later edit comes back from a wheel dialog or a child screen's result. Each edit
 * is written to its view, usually cached under its preference key, and passed through monitoring,
 * which sets the updateTag dirty flag. Saving runs checkInfo and then saveCompanyInfo, unless the
 * server has denied edit rights.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.CompanyInfoSaveBean;
import com.mf.mfhr.domain.CompanyIntroSaveBean;
import com.mf.mfhr.domain.CompanySaveBean;
import com.mf.mfhr.domain.ReviewCompanyInfoBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.EditInfoActivity;
import com.mf.mfhr.ui.activity.SelectIndustryActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.City;
import com.seltaza.dao.model.DictItem;
import com.seltaza.dao.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司信息
 *
 */
public class HREditCompanyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult matches them in one switch
     * together with the CameraUtils codes and HRCompanyAddressActivity.ACTIVITY_RESULT_CODE.
     * Duplicate case labels do not compile, so every value must stay distinct across all of those
     * constants.
     */
    public static final int REQUEST_CODE_FULL = 0;
    public static final int REQUEST_CODE_SHORTER = 1;
    public static final int REQUEST_CODE_INDUSTRY = 2;
    public static final int REQUEST_CODE_TEMPTATION = 3;
    public static final int REQUEST_CODE_LOCALE = 4;
    public static final int REQUEST_CODE_INTRODUCTION = 5;
    public static final int REQUEST_CODE_WEBSITE = 6;
    /**
     * Hidden by default; setDatas shows it and makes it clickable only when source is "center" and
     * the server allows edits.
     */
    private TextView tvRight;//修改完成按钮
    private TextView tvTitle;//头部标题
    /**
     * Made visible only in the "center" layout set up in initWidget.
     */
    private TextView mWarningsTextView;//警告信息
    /**
     * This layout and mInfoLinearLayout are hidden in the "center" layout, along with the next
     * button and tips.
     */
    private LinearLayout mStepLinearLayout;//完成情况
    private LinearLayout mInfoLinearLayout;
    private Button mNextButton;//下一步按钮
    private TextView mTipsTextView;//提示信息
    private LinearLayout mLogoLinearLayout;//Logo框
    private SimpleDraweeView mLogoSimpleDraweeView;//公司Logo
    private ImageView mLogoImageView;
    private FrameLayout mFullFrameLayout;//公司全称框
    private LinearLayout mFullLinearLayout;
    private TextView mFullTextView;//公司全称
    private LinearLayout mShorterLinearLayout;//公司简称
    private TextView mShorterTextView;//公司简称
    private ImageView mShorterImageView;
    private RelativeLayout mIndustryLinearLayout;//所属行业
    private TextView mIndustryTextView;//所属行业
    private LinearLayout mPropertyLinearLayout;//公司性质
    private TextView mPropertyTextView;//公司性质
    private LinearLayout mScopeLinearLayout;//公司规模
    private TextView mScopeTextView;//公司规模
    private FrameLayout mStageFrameLayout;//发展阶段
    private LinearLayout mStageLinearLayout;//发展阶段
    private TextView mStageTextView;//发展阶段
    private RelativeLayout mTemptationLinearLayout;//公司福利
    private TextView mTemptationTextView;//公司福利
    private LinearLayout mCityLinearLayout;//所在城市
    private TextView mCityTextView;//所在城市
    private LinearLayout mLocaleLinearLayout;//公司地址
    private TextView mLocaleTextView;//公司地址
    private LinearLayout mIntroductionLinearLayout;//公司简介
    private TextView mIntroductionTextView;//公司简介
    private ImageView mIntroductionFinishImageView;//公司简介完成情况
    private FrameLayout mWebsiteFrameLayout;//公司网站
    private LinearLayout mWebsiteLinearLayout;//公司网站
    private TextView mWebsiteTextView;//公司网站

    /**
     * Logo URL with no resize suffix; empty means no logo, and checkInfo rejects it. It is set
     * from the draft cache, the server result or the camera listener, and saveCompanyInfo sends it
     * as is.
     */
    private String mImageUrl = "";//图片地址
    /**
     * Query suffix appended only when the logo is displayed. initData and setDatas rebuild the
     * width from screen density, e.g. density 3.0 gives 60*3=180 in initData and 64*3=192 in
     * setDatas.
     */
    private String mImageIndentType = "?imageView2/0/w/200/interlace/1";//图片裁剪比例
    /**
     * Comes from the "comPanyName" extra, falls back to the ComPanyAllName preference and is
     * replaced by a non-empty server name. checkInfo uses it as the default bean name, and
     * saveCompanyInfo sends it unless class_flag is "HRUserFragment".
     */
    private String mCompanyName = "";//公司全称
    /**
     * Replaced on every showOptionsDialog call; the wheel listeners read this field rather than a
     * local copy, so they always act on the adapter of the dialog opened last.
     */
    private WheelTextViewAdapter adapter;
    /**
     * Second-level adapter of the city dialog; it is rebuilt whenever the province wheel changes.
     */
    private WheelTextViewAdapter cityAdapter;

    /**
     * These option lists are loaded lazily from DictionaryDao the first time their dialog opens
     * and reused afterwards, so a dialog opened again does not query the dictionary again.
     */
    private List<String> mCompanyProperty;//公司性质
    private List<String> mCompanyScope;//公司规模
    private List<String> mCompanyStage;//发展阶段
    private List<String> mCompanyProvince;//所在省
    /**
     * Rebuilt each time the city dialog opens and cleared in place whenever the province wheel
     * moves.
     */
    private List<String> mCompanyCity;//所在省下边的城市

    /**
     * showOptionsDialog-independent flow layout; initWidget limits it to one line.
     */
    private MyFlowLayout mCompanyIndustries;//公司行业MyFlowLayout
    /**
     * Raw industry codes joined by "$$", exactly as sent in companyIndustry; the industry text
     * view shows the matching names joined by "、" and keeps this raw string as its tag.
     */
    private String mIndustriesValue;//所属行业
    /**
     * Read from the "companyId" extra; "-1" skips the server fetch. setDatas replaces it with the
     * server's companyID and also stores it in the companyID preference that saveCompanyInfo
     * reads.
     */
    private String companyId;//公司id
    private String name;//姓名
    private String avatar;//头像
    private String position;//职位
    private String hrEmail;//邮箱

    private MFHRAlertDialog dialog;
    /**
     * "center" switches the screen to the editing-from-center layout: full-name, stage and website
     * rows are shown, the step views and next button are hidden, and saving finishes the screen
     * instead of opening HRMainActivity.
     */
    private String source;
    /**
     * These three beans are recreated on every checkInfo call, so values from an earlier failed
     * validation never linger; saveCompanyInfo builds its request from the views and fields
     * instead.
     */
    private CompanyInfoSaveBean companyInfo;
    private CompanySaveBean company;
    private CompanyIntroSaveBean companyIntro;

    /**
     * Benefit tags. initData and setDatas always leave a list here, possibly empty, and the
     * benefits result replaces it when a list comes back.
     */
    private ArrayList<String> mListTags;//福利标签
    /**
     * Holds the benefit tag views; it and mTemptationTextView are toggled so that exactly one is
     * visible, tags when any exist, the placeholder otherwise.
     */
    private LinearLayout ll_temptation; //福利标签
    /**
     * Sticky dirty flag set by monitoring; once true it never resets, and the on-screen back
     * button then asks for confirmation before leaving.
     */
    private boolean updateTag;//编辑框是否改变

    /**
     * Starts true so everything is editable until setDatas applies the server's updateCompanyAuth;
     * when false, rows are disabled and saving skips checkInfo.
     */
    private boolean allowUpdateCompany = true;   //是否可以修改公司信息

    private MCHRAlertDialog mchrAlertDialog;

    /**
     * Province, city and district parts, in that order; saveCompanyInfo reads indexes 0 to 2, so
     * any array stored here needs at least three entries.
     */
    private String[] mCityValue={"","",""}; //所在城市省、市、区
    /**
     * "HRUserFragment" changes the back label and makes saveCompanyInfo omit the personal fields
     * from the request.
     */
    private String class_flag="";  //HR中心来源标志

    /**
     * Location string returned by the address screen; it stays null until then. Android's
     * JSONObject.put removes a key whose value is null, so companyLocation is left out of the save
     * request until an address has been picked.
     */
    private String companyLocation;//公司位置
    private MyFlowLayout mf_company_temptation;//公司福利

    /**
     * 数据校验
     */
    private boolean checkInfo() {
        // Checks fields in a fixed order: logo, full name ("center" only), short name, industry,
        // nature, size, benefits, city, address, intro. The first gap shows a toast and returns
        // false; the stage is optional. Placeholder texts such as "必填" and "必选" count as empty.
        // Example: logo set but short name still "必填" gives the short-name toast and false, with
        // later fields left unchecked.
        boolean flag = false;
        // New beans every call, so a later successful run never carries fields set by an earlier
        // partial run.
        companyInfo = new CompanyInfoSaveBean();
        company = new CompanySaveBean();
        companyIntro = new CompanyIntroSaveBean();
        companyInfo.setCompany(company);
        companyInfo.setCompanyIntro(companyIntro);
        if (TextUtils.isEmpty(mImageUrl)) {
            ToastUtils.showToast("公司logo不能为空");
        } else {
            company.setSmallLogoUrl(mImageUrl);
            company.setLogoUrl(mImageUrl);
            // Default name for the bean; the "center" branch below replaces it with the full-name
            // view's text.
            company.setName(mCompanyName);
            if ("center".equalsIgnoreCase(source)){
                String fullName = mFullTextView.getText().toString().trim();
                if (TextUtils.isEmpty(fullName)) {
                    ToastUtils.showToast("公司全称不能为空");
                    return flag;
                }
                company.setName(fullName);
                // The "选填" placeholder becomes an empty website; any other text leaves the bean's
                // website unset.
                if ("选填".equals(mWebsiteTextView.getText().toString().trim())){
                    company.setWebsite("");
                }
            }
            String briefName;
            briefName = mShorterTextView.getText().toString().trim();
            if (TextUtils.isEmpty(briefName) || "必填".equals(briefName)) {
                ToastUtils.showToast("公司简称不能为空");
            } else {
                company.setBriefName(briefName);
                String industryName;
                industryName = mIndustryTextView.getText().toString();
                if (TextUtils.isEmpty(industryName) || "必选".equals(industryName)) {
                    ToastUtils.showToast("所属行业不能为空");
                } else {
                    // The bean receives display names, not codes. indexOf > 0 needs a "、" after
                    // the first character, e.g. "A、B" becomes ["A", "B"], while a plain "A" goes
                    // to the single-element branch.
                    if (industryName.indexOf("、") > 0) {
                        String[] strings = industryName.split("、");
                        company.setIndustries(strings);
                    } else {
                        String[] strings = {industryName};
                        company.setIndustries(strings);
                    }
                    String nature = mPropertyTextView.getText().toString().trim();
                    if (TextUtils.isEmpty(nature) || "必选".equals(nature)) {
                        ToastUtils.showToast("公司性质不能为空");
                    } else {
                        company.setNature(nature);
                        String size = mScopeTextView.getText().toString().trim();
                        if (TextUtils.isEmpty(size) || "必选".equals(size)) {
                            ToastUtils.showToast("公司规模不能为空");
                        } else {
                            company.setSize(size);
                            String stage = mStageTextView.getText().toString();
                            // Stage is optional: the placeholder or an empty stage leaves
                            // financing state unset and does not fail validation.
                            if (!TextUtils.isEmpty(stage) && !"选填".equals(stage)) {
                                companyIntro.setFinancingState(stage);
                            }
                            // Benefits are required; a null or empty mListTags stops validation
                            // here.
                            if (CollectionUtil.isEmpty(mListTags)) {
                                ToastUtils.showToast("公司福利不能为空");
                            } else {
                                company.setTags(mListTags);
                                // The city only has to be present here; the province, city and
                                // district parts are sent later by saveCompanyInfo from
                                // mCityValue.
                                String city = mCityTextView.getText().toString().trim();
                                if (TextUtils.isEmpty(city) || "必填".equals(city)) {
                                    ToastUtils.showToast("所在城市不能为空");
                                } else {
                                    String address = mLocaleTextView.getText().toString().trim();
                                    if (TextUtils.isEmpty(address) || "必填".equals(address)) {
                                        ToastUtils.showToast("公司地址不能为空");
                                    } else {
                                        company.setLocation(address);
                                        String intro = mIntroductionTextView.getText().toString().trim();
                                        if (TextUtils.isEmpty(intro) || "必填".equals(intro)) {
                                            ToastUtils.showToast("公司简介不能为空");
                                        } else {
                                            companyIntro.setIntro(intro);
                                            flag = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Asynchronously loads the company record; on status 200 with a non-null body it hands the
     * result to setDatas, otherwise it shows the server message when there is one. A JSONException
     * is only logged, and the request is still sent with whatever keys were put.
     */
    private void getCompanyInfo(String companyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("companyID", companyId);
            json.put("userID",  PreferenceUtils.get("userID",""));
            // "$$"-joined names of the fields to return; each is read in setDatas, so a new field
            // must be added both here and to ReviewCompanyInfoBean.
            json.put("properties", "companyID$$companyLogo$$companyName$$companyShortName" +
                    "$$companyIndustry$$companyCharact$$companyScale$$companyBenefit" +
                    "$$companyProvince$$companyCity$$companyDistrict$$companyAddress" +
                    "$$companyIntro$$companyStage$$companyWebsite$$updateCompanyAuth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/company/get.json", json, false, ReviewCompanyInfoBean.class, new ResultCallback<ReviewCompanyInfoBean>() {
            @Override
            public void callback(ReviewCompanyInfoBean result, int statusCode, String msg, boolean cache) {
                if (statusCode == 200 && result != null) {
                    setDatas(result);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }
            }
        });
    }

    /**
     * Restores the cached draft into the views, using the same conversions as setDatas, and then
     * starts the server fetch when companyId is not "-1". The fetch is asynchronous, so server
     * values arrive later and overwrite the cached ones for every non-empty server field.
     */
    private void initData() {
        if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_LOGO", ""))) {
            // Requests a logo 60 dp wide in pixels, e.g. density 2.0 gives
            // "?imageView2/0/w/120/interlace/1".
            mImageIndentType = "?imageView2/0/w/" + (int) (60 * getResources().getDisplayMetrics().density) + "/interlace/1";
            mImageUrl = PreferenceUtils.get("HR_COMPLETION_LOGO", "");
            mLogoSimpleDraweeView.setImageURI(Uri.parse(mImageUrl + mImageIndentType));
        }
        if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_COMPANYSHORTNAME", ""))) {
            mShorterTextView.setText(PreferenceUtils.get("HR_COMPLETION_COMPANYSHORTNAME", ""));
        }
        mIndustriesValue = PreferenceUtils.get("HR_COMPLETION_INDUSTRY", "");
        if (!TextUtils.isEmpty(mIndustriesValue)) {
            // Multiple codes are joined by "$$", e.g. "3$$7" becomes name(3)+"、"+name(7); the
            // separator is added after every item except the last. indexOf > 0 sends a value
            // beginning with "$$" to the single-code branch.
            if (mIndustriesValue.indexOf("$$") > 0) {
                String[] industries = mIndustriesValue.split("\\$\\$");
                String industryName = "";
                for (int i = 0; i < industries.length; i++) {
                    if (i != (industries.length - 1)) {
                        industryName += DictionaryDao.getInstance().getIndustryCodeByValue(industries[i]) + "、";
                    } else {
                        industryName += DictionaryDao.getInstance().getIndustryCodeByValue(industries[i]);
                    }
                }
                mIndustryTextView.setText(industryName);
            } else {
                mIndustryTextView.setText(DictionaryDao.getInstance().getIndustryCodeByValue(mIndustriesValue));
            }
            // The tag keeps the raw "$$" codes for later use, while the text shows names.
            mIndustryTextView.setTag(mIndustriesValue);
        } else {
            mIndustriesValue = "";
        }
        // Nature, size and stage are cached as ints, where 0 means unset; the text shows the
        // dictionary name and the tag keeps the int code that saveCompanyInfo sends.
        if (PreferenceUtils.get("HR_COMPLETION_NATURE", 0) != 0) {
            mPropertyTextView.setText(DictionaryDao.getInstance().getCharacterCodeByValue("" + String.valueOf(PreferenceUtils.get("HR_COMPLETION_NATURE", 0))));
            mPropertyTextView.setTag(PreferenceUtils.get("HR_COMPLETION_NATURE", 0));
        }
        if (PreferenceUtils.get("HR_COMPLETION_SCALE", 0) != 0) {
            mScopeTextView.setText(DictionaryDao.getInstance().getScaleCodeByValue("" + String.valueOf(PreferenceUtils.get("HR_COMPLETION_SCALE", 0))));
            mScopeTextView.setTag(PreferenceUtils.get("HR_COMPLETION_SCALE", 0));
        }
        if (PreferenceUtils.get("HR_COMPLETION_STAGE", 0) != 0) {
            mStageTextView.setText(DictionaryDao.getInstance().getStageCodeByValue("" + String.valueOf(PreferenceUtils.get("HR_COMPLETION_STAGE", 0))));
            mStageTextView.setTag(PreferenceUtils.get("HR_COMPLETION_STAGE", 0));
        }

        // Benefits are cached as one "$$"-joined string. The hidden text view keeps that raw
        // string because saveCompanyInfo sends it and the benefits screen receives it as
        // preTemptations.
        if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_WELFARE", ""))){
            mTemptationTextView.setVisibility(View.GONE);
            mTemptationTextView.setText(PreferenceUtils.get("HR_COMPLETION_WELFARE", ""));
            ll_temptation.setVisibility(View.VISIBLE);
            mListTags =new ArrayList<>();
            if (PreferenceUtils.get("HR_COMPLETION_WELFARE", "").indexOf("$$") > 0) {
                String[] tags = PreferenceUtils.get("HR_COMPLETION_WELFARE", "").split("\\$\\$");
                for (String tag : tags) {
                    mListTags.add(tag);
                }
            } else {
                mListTags.add(PreferenceUtils.get("HR_COMPLETION_WELFARE", ""));
            }
            setTags(ll_temptation, mListTags);
        }else{
            mTemptationTextView.setVisibility(View.VISIBLE);
            ll_temptation.setVisibility(View.GONE);
            mListTags=new ArrayList<>();
        }

        // The fresh array is replaced at once by getNameParts, whose result must have at least
        // three entries because indexes 0 to 2 are read here and in saveCompanyInfo.
        mCityValue = new String[3];
        mCityValue =DictionaryDao.getInstance().getNameParts(PreferenceUtils.get("HR_COMPLETION_CITY", ""));
        if (!TextUtils.isEmpty(mCityValue[0])) {
            // Looks up the deepest non-empty code: district, else city, else "". For example,
            // parts {p, c, ""} look up c, and parts {p, c, d} look up d.
            String cityName = DictionaryDao.getInstance().getGroupByLastCode(TextUtils.isEmpty(mCityValue[2]) ? TextUtils.isEmpty(mCityValue[1]) ? "" :mCityValue[1] :mCityValue[2]);
            mCityTextView.setText(cityName);
        }
        if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_ADDRESS", ""))){
            // Mirrors the cached address into COMPANY_LOCATION as well as showing it.
            PreferenceUtils.put("COMPANY_LOCATION",PreferenceUtils.get("HR_COMPLETION_ADDRESS", ""));
            mLocaleTextView.setText(PreferenceUtils.get("HR_COMPLETION_ADDRESS", ""));
        }
        // When an intro exists, the text view is made INVISIBLE rather than GONE, so it keeps its
        // text for checkInfo and saving while the finish icon takes its place.
        if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_BRIEF", ""))){
            mIntroductionFinishImageView.setVisibility(View.VISIBLE);
            mIntroductionTextView.setVisibility(View.INVISIBLE);
            mIntroductionTextView.setText(PreferenceUtils.get("HR_COMPLETION_BRIEF", ""));
        }else{
            mIntroductionFinishImageView.setVisibility(View.GONE);
            mIntroductionTextView.setVisibility(View.VISIBLE);
            mIntroductionTextView.setText("必填");
        }
        if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_WEB", ""))){
            mWebsiteTextView.setText(PreferenceUtils.get("HR_COMPLETION_WEB", ""));
        }

        if (!"-1".equals(companyId)){
            getCompanyInfo(companyId);
        }
    }

    /**
     * 监控输入框文本变化
     */
    private void monitoring(String textFromTextView, TextView textView) {
        // Must be called before the view's setText, because it compares the incoming text with the
        // text still on screen; after the first difference it returns at once. Example: the view
        // shows "必填" and the new value is "ABC", so updateTag becomes true.
        if (updateTag) {
            return;
        }
        if (!textFromTextView.equals(textView.getText().toString())) {
            updateTag = true;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWidget binds the views and runs initData, so the form is filled before the first
        // frame.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        initWidget();
        // These four preference keys are reset every time this screen is created.
        PreferenceUtils.put("saveTagsCount",-1);
        PreferenceUtils.put("saveSalaryTags","");
        PreferenceUtils.put("saveWorkTags","");
        PreferenceUtils.put("saveMoreTags","");
    }

    @Override
    protected void initWidget() {
        // Extras are read before the views so that mCompanyName, companyId and source are ready
        // when initData and the "center" branch below use them.
        mCompanyName = getIntent().getStringExtra("comPanyName");
        companyId = getIntent().getStringExtra("companyId");
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        position = getIntent().getStringExtra("position");
        hrEmail = getIntent().getStringExtra("hrEmail");
        source = getIntent().getStringExtra("source");
        class_flag=getIntent().getStringExtra("class_flag");

        tvRight = (TextView) findViewById(R.id.tv_right);
        // Missing or empty name extra falls back to the cached full company name.
        if (TextUtils.isEmpty(mCompanyName)) {
            mCompanyName = PreferenceUtils.get("ComPanyAllName","");
        }
        TextView mBackTextView = (TextView) findViewById(R.id.tv_back);
        mBackTextView.setText("");
        mBackTextView.setOnClickListener(this);
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText("公司信息");
        mWarningsTextView = ((TextView) findViewById(R.id.tv_company_warnings));
        mStepLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_step));
        mInfoLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_info));
        mNextButton = ((Button) findViewById(R.id.btn_company_next));
        mTipsTextView = ((TextView) findViewById(R.id.tv_company_tips));
        mLogoLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_logo));
        mLogoSimpleDraweeView = ((SimpleDraweeView) findViewById(R.id.sdv_company_logo));
        mLogoImageView = ((ImageView) findViewById(R.id.iv_company_logo));
        mFullFrameLayout = ((FrameLayout) findViewById(R.id.fl_company_full));
        mFullLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_full));
        mFullTextView = ((TextView) findViewById(R.id.tv_company_full));
        mShorterLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_shorter));
        mShorterTextView = ((TextView) findViewById(R.id.tv_company_shorter));
        mShorterImageView = ((ImageView) findViewById(R.id.iv_company_shorter));
        mIndustryLinearLayout = ((RelativeLayout) findViewById(R.id.ll_company_industry));
        mIndustryTextView = ((TextView) findViewById(R.id.tv_company_industry));
        mPropertyLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_property));
        mPropertyTextView = ((TextView) findViewById(R.id.tv_company_property));
        mScopeLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_scope));
        mScopeTextView = ((TextView) findViewById(R.id.tv_company_scope));
        mStageFrameLayout = ((FrameLayout) findViewById(R.id.fl_company_stage));
        mStageLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_stage));
        mStageTextView = ((TextView) findViewById(R.id.tv_company_stage));
        mTemptationLinearLayout = ((RelativeLayout) findViewById(R.id.ll_company_temptation));
        mTemptationTextView = ((TextView) findViewById(R.id.tv_company_temptation));
        mCompanyIndustries = ((MyFlowLayout) findViewById(R.id.mf_company_industries));
        mCompanyIndustries.setLineNum(1);
        mCityLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_city));
        mCityTextView = ((TextView) findViewById(R.id.tv_company_city));
        mLocaleLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_locale));
        mLocaleTextView = ((TextView) findViewById(R.id.tv_company_locale));
        mIntroductionLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_introduction));
        mIntroductionTextView = ((TextView) findViewById(R.id.tv_company_introduction));
        mIntroductionFinishImageView = ((ImageView) findViewById(R.id.iv_company_introduction_finish));
        mWebsiteFrameLayout = ((FrameLayout) findViewById(R.id.fl_company_website));
        mWebsiteLinearLayout = ((LinearLayout) findViewById(R.id.ll_company_website));
        mWebsiteTextView = ((TextView) findViewById(R.id.tv_company_website));
        ll_temptation = (LinearLayout) findViewById(R.id.ll_temptation);

        mNextButton.setOnClickListener(this);
        mLogoLinearLayout.setOnClickListener(this);
        mFullLinearLayout.setOnClickListener(this);
        mShorterLinearLayout.setOnClickListener(this);
        mIndustryLinearLayout.setOnClickListener(this);
        mPropertyLinearLayout.setOnClickListener(this);
        mScopeLinearLayout.setOnClickListener(this);
        mStageLinearLayout.setOnClickListener(this);
        mTemptationLinearLayout.setOnClickListener(this);
        mCityLinearLayout.setOnClickListener(this);
        mLocaleLinearLayout.setOnClickListener(this);
        mIntroductionLinearLayout.setOnClickListener(this);
        mWebsiteLinearLayout.setOnClickListener(this);

        // Both "center" variants show the full-name, website and stage rows and hide the step
        // views and the next button; the full-name row is shown but disabled, so it cannot be
        // edited there.
        if ("center".equalsIgnoreCase(source)){
            if ("HRUserFragment".equals(class_flag)){
                mBackTextView.setText("我的");
            }else{
                mBackTextView.setText("个人信息");
            }
            // Sets a resource-based image URI on the logo view as the starting picture in "center"
            // mode, before any logo URL is known.
            mLogoSimpleDraweeView.setImageURI("res:///2130903079");
            mWarningsTextView.setVisibility(View.VISIBLE);
            mStepLinearLayout.setVisibility(View.GONE);
            mInfoLinearLayout.setVisibility(View.GONE);
            mFullFrameLayout.setVisibility(View.VISIBLE);
            mFullLinearLayout.setVisibility(View.VISIBLE);
            mWebsiteFrameLayout.setVisibility(View.VISIBLE);
            mWebsiteLinearLayout.setVisibility(View.VISIBLE);
            mStageFrameLayout.setVisibility(View.VISIBLE);
            mStageLinearLayout.setVisibility(View.VISIBLE);
            mNextButton.setVisibility(View.GONE);
            mTipsTextView.setVisibility(View.GONE);
            mFullLinearLayout.setEnabled(false);
        }
        // CameraUtils reports the final image path here; the path becomes the logo URL to save and
        // is cached as the draft logo. The preview itself is set by CameraUtils.onActivityResult
        // on the drawee view.
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String path) {
                mImageUrl = path;
                PreferenceUtils.put("HR_COMPLETION_LOGO",path);
            }
        });
        // Must run last, since it writes into the views bound above and may start the server
        // fetch.
        initData();
    }


    /**
     * 显示退出是否修改弹出框
     */
    private void showModifyDialog() {
        // Builds the discard-changes prompt: the positive button dismisses it and finishes the
        // screen, and the negative button only dismisses it.
        mchrAlertDialog = new MCHRAlertDialog(this);
        mchrAlertDialog.setMessage("填写内容没有保存\n是否放弃？");
        mchrAlertDialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mchrAlertDialog.dismiss();
                finish();
            }
        });
        mchrAlertDialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mchrAlertDialog.dismiss();
            }
        });
    }

    /**
     * 显示修改Logo过程中拍照还是从相册中获取的弹出框
     */
    private void showLogoOptionsDialog() {
        // Bottom sheet offering camera or album; each choice starts a CameraUtils flow whose
        // result returns through the CameraUtils cases of onActivityResult, and every button
        // dismisses the sheet.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_options, null);
        TextView cameraButton = (TextView) v.findViewById(R.id.btn_options_camera);
        TextView albumButton = (TextView) v.findViewById(R.id.btn_options_album);
        TextView cancelButton = (TextView) v.findViewById(R.id.btn_options_cancel);
        cameraButton.setOnClickListener(new View.OnClickListener() {// 照相

            @Override
            public void onClick(View arg0) {
                CameraUtils.invokeCamera(HREditCompanyInfoActivity.this);
                dialog.dismiss();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {// 相册选择图片

            @Override
            public void onClick(View arg0) {
                CameraUtils.invokeAlbum(HREditCompanyInfoActivity.this);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {// 取消

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // 设置content_view
        dialog.setContentView(v);

        // Sizes are given in dp and converted to pixels, e.g. at density 2.0 the sheet is 688 by
        // 305 px, sitting 16 px above the bottom edge.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        lp.x = 0;    //新位置X坐标
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        lp.alpha = 1.0f;    //透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * 显示修改公司基本信息(性质、规模、阶段、城市)的弹出框
     * 性质、规模、阶段是单级的；城市有省、市二级的；
     */
    private void showOptionsDialog(final int index) {
        // index picks the field: 0 nature, 1 size, 2 stage, 3 city, where city adds the second
        // wheel. The wheels open on the current value when it is in the list. Otherwise nature and
        // size open on item 1 and stage and city on item 0. Confirming writes the choice back, and
        // any other index reaches the shared code with adapter left from an earlier call.
        final Dialog dialog;
        dialog = new Dialog(this, R.style.dialog_custom);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        TextView mTitleTextView = (TextView) v.findViewById(R.id.tv_title);
        final WheelView wvInfo = (WheelView) v.findViewById(R.id.wv_info);
        final WheelView wvInfoSecondary = (WheelView) v.findViewById(R.id.wv_info_secondary);
        wvInfo.setVisibleItems(5);
        int defaultItem = 0;
        switch (index) {
            case 0:
                mTitleTextView.setText("公司性质");
                if (mCompanyProperty == null) {
                    mCompanyProperty = new ArrayList<>();
                    List<? extends DictItem> characters = DictionaryDao.getInstance().listCharacters();
                    for (DictItem item : characters) {
                        mCompanyProperty.add(item.getName());
                    }
                }
                String property = mPropertyTextView.getText().toString().trim();
                // A placeholder like "必选" is not in the list, so indexOf gives -1 and the wheel
                // opens on the second entry.
                int position0 = mCompanyProperty.indexOf(property);
                if (position0 >= 0) {
                    defaultItem = position0;
                } else {
                    defaultItem = 1;
                }
                adapter = new WheelTextViewAdapter(this, mCompanyProperty, defaultItem);
                break;
            case 1:
                mTitleTextView.setText("公司规模");
                if (mCompanyScope == null) {
                    mCompanyScope = new ArrayList<>();
                    List<? extends DictItem> scales = DictionaryDao.getInstance().listScales();
                    for (DictItem item : scales) {
                        mCompanyScope.add(item.getName());
                    }
                }
                String scope = mScopeTextView.getText().toString().trim();
                int position1 = mCompanyScope.indexOf(scope);
                if (position1 >= 0) {
                    defaultItem = position1;
                } else {
                    defaultItem = 1;
                }
                adapter = new WheelTextViewAdapter(this, mCompanyScope, defaultItem);
                break;
            case 2:
                mTitleTextView.setText("发展阶段");
                if (mCompanyStage == null) {
                    mCompanyStage = new ArrayList<>();
                    List<? extends DictItem> stages = DictionaryDao.getInstance().listStages();
                    for (DictItem item : stages) {
                        mCompanyStage.add(item.getName());
                    }
                }
                String stage = mStageTextView.getText().toString().trim();
                int position2 = mCompanyStage.indexOf(stage);
                if (position2 >= 0) {
                    defaultItem = position2;
                } else {
                    defaultItem = 0;
                }
                adapter = new WheelTextViewAdapter(this, mCompanyStage, defaultItem);
                break;
            case 3:
                mTitleTextView.setText("所在城市");
                // City names are rebuilt for every open because they depend on the province chosen
                // below.
                mCompanyCity = new ArrayList<>();
                wvInfoSecondary.setVisibility(View.VISIBLE);
                wvInfoSecondary.setVisibleItems(5);
                if (mCompanyProvince == null) {
                    mCompanyProvince = new ArrayList<>();
                    List<? extends Province> provinces = DictionaryDao.getInstance().listRegions();
                    for (Province province : provinces) {
                        mCompanyProvince.add(province.getName());
                    }
                }
                // The city view shows "province-city", or just the province; the placeholder "必填"
                // splits to one part that matches no province, so both wheels start at 0.
                String[] cityNames = mCityTextView.getText().toString().trim().split("-");
                String cityName = cityNames[0];
                int position4 = mCompanyProvince.indexOf(cityName);
                if (position4 >= 0) {
                    defaultItem = position4;
                } else {
                    defaultItem = 0;
                }
                //根据一级标题加载二级列表
                List<? extends City> cities = DictionaryDao.getInstance().listByFirstName(mCompanyProvince.get(defaultItem));
                for (City city : cities) {
                    mCompanyCity.add(city.getName());
                }
                int defaultItemSecondary;
                if (cityNames.length > 1) {
                    defaultItemSecondary = mCompanyCity.indexOf(cityNames[1]);
                } else {
                    defaultItemSecondary = 0;
                }
                adapter = new WheelTextViewAdapter(this, mCompanyProvince, defaultItem);
                cityAdapter = new WheelTextViewAdapter(this, mCompanyCity, defaultItemSecondary);
                wvInfoSecondary.setWheelViewAdapter(cityAdapter);
                wvInfoSecondary.setCurrentItem(defaultItemSecondary);
                // The second wheel re-applies CommonUtils.setTextViewSize with its centred item's
                // text after setup, at scroll start and end, and on every change, like the primary
                // wheel below.
                CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wvInfoSecondary.getCurrentItem()), cityAdapter.getTextViews());
                wvInfoSecondary.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                wvInfoSecondary.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                break;
        }
        // The shared setup binds whichever adapter the switch built to the primary wheel and
        // selects the default item.
        wvInfo.setWheelViewAdapter(adapter);
        wvInfo.setCurrentItem(defaultItem);
        CommonUtils.setTextViewSize((String) adapter.getItemText(wvInfo.getCurrentItem()), adapter.getTextViews());
        wvInfo.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }
        });
        // Changes on the primary wheel re-apply the text size and, in city mode, reload the cities
        // for the newly centred province into a new adapter positioned at 0, so a stale city
        // cannot stay selected.
        wvInfo.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String name = (String) adapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(name, adapter.getTextViews());
                //二级
                if (wvInfoSecondary.getVisibility() == View.VISIBLE) {
                    List<? extends City> cities = DictionaryDao.getInstance().listByFirstName(name);
                    mCompanyCity.clear();
                    for (City city : cities) {
                        mCompanyCity.add(city.getName());
                    }
                    cityAdapter = new WheelTextViewAdapter(HREditCompanyInfoActivity.this, mCompanyCity, 0);
                    wvInfoSecondary.setWheelViewAdapter(cityAdapter);
                    wvInfoSecondary.setCurrentItem(0);
                }
            }
        });
        TextView ivWrong = (TextView) v.findViewById(R.id.iv_wrong);
        TextView ivRight = (TextView) v.findViewById(R.id.iv_right);
        ivWrong.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Confirming reads the centred item; for nature, size and stage it also looks up the code
        // by name for the tag and caches it with Integer.parseInt, which throws
        // NumberFormatException unless the lookup returns a decimal string.
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CharSequence item = adapter.getItemText(wvInfo.getCurrentItem());
                switch (index) {
                    case 0:
                        monitoring(item.toString(), mPropertyTextView);
                        mPropertyTextView.setText(item);
                        mPropertyTextView.setTag(DictionaryDao.getInstance().getCharacterByDefaultName(item.toString()));
                        PreferenceUtils.put("HR_COMPLETION_NATURE",Integer.parseInt(DictionaryDao.getInstance().getCharacterByDefaultName(item.toString())));
                        break;
                    case 1:
                        monitoring(item.toString(), mScopeTextView);
                        mScopeTextView.setText(item);
                        mScopeTextView.setTag(DictionaryDao.getInstance().getScaleByDefaultName(item.toString()));
                        PreferenceUtils.put("HR_COMPLETION_SCALE",Integer.parseInt(DictionaryDao.getInstance().getScaleByDefaultName(item.toString())));
                        break;
                    case 2:
                        monitoring(item.toString(), mStageTextView);
                        mStageTextView.setText(item);
                        mStageTextView.setTag(DictionaryDao.getInstance().getStageByDefaultName(item.toString()));
                        PreferenceUtils.put("HR_COMPLETION_STAGE",Integer.parseInt(DictionaryDao.getInstance().getStageByDefaultName(item.toString())));
                        break;
                    case 3:
                        // City text becomes "province-city", or just the province when the second
                        // wheel has no text; mCityValue is then recomputed from that display text,
                        // which is also the form cached for initData.
                        CharSequence itemSecondary = cityAdapter.getItemText(wvInfoSecondary.getCurrentItem());
                        monitoring(item.toString(), mCityTextView);
                        if (TextUtils.isEmpty(itemSecondary)) {
                            mCityTextView.setText(item);
                        } else {
                            mCityTextView.setText(item + "-" + itemSecondary);
                        }
                        mCityValue =DictionaryDao.getInstance().getNameParts(mCityTextView.getText().toString());
                        PreferenceUtils.put("HR_COMPLETION_CITY",mCityTextView.getText().toString());
                        break;
                }
                dialog.dismiss();
            }
        });
        // 设置content_view
        dialog.setContentView(v);
        // 获得dialog的window窗口
        Window dialogWindow = dialog.getWindow();
        // Wheel dialog is pinned to the bottom centre at 360 by 208 dp, e.g. 720 by 416 px at
        // density 2.0.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        lp.x = 0;    //新位置X坐标
        lp.y = 0;    //新位置Y坐标
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        lp.alpha = 1.0f;    //透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * 去保存公司信息
     */
    private void saveCompanyInfo() {
        // Builds the request from the views and fields rather than from the checkInfo beans, then
        // posts it. The callback hides the progress dialog first, so it is cleared on success and
        // failure alike. On status 200 a "center" visit only finishes, and any other visit opens
        // HRMainActivity first; a failure shows the server message when there is one.
        showDialog("请稍后...");
        JSONObject json = new JSONObject();
        try {
            // Personal fields are sent for every caller except "HRUserFragment".
            if (!"HRUserFragment".equals(class_flag)){
                json.put("companyName", mCompanyName);
                json.put("avatar", avatar);
                json.put("name", name);
                json.put("position", position);
                json.put("hrEmail", hrEmail);
            }
            json.put("userID", PreferenceUtils.get("userID", ""));
            json.put("companyLogo", mImageUrl);
            // Uses the companyID preference written by setDatas; the default "-1" leaves the key
            // out of the request.
            if (!"-1".equals(PreferenceUtils.get("companyID", "-1"))){
                json.put("companyID", PreferenceUtils.get("companyID", "-1"));
            }
            json.put("companyShortName", mShorterTextView.getText().toString().trim());
            json.put("companyIndustry", mIndustriesValue);
            // Tags hold an Integer when restored from cache or server and a String after a wheel
            // pick; JSONObject accepts either, and a null tag drops the key.
            json.put("companyCharact", mPropertyTextView.getTag());
            json.put("companyScale", mScopeTextView.getTag());
            json.put("companyStage", mStageTextView.getTag());
            // Sends the hidden raw "$$"-joined benefits string, e.g. "A$$B", not the shortened tag
            // labels.
            json.put("companyBenefit", mTemptationTextView.getText().toString());
            json.put("companyProvince",mCityValue[0]);
            json.put("companyLocation", companyLocation);
            json.put("companyCity",mCityValue[1]);
            PreferenceUtils.put("HR_COMPLETION_CITY",mCityValue[1]);
            json.put("companyDistrict",mCityValue[2]);
            json.put("companyAddress", mLocaleTextView.getText().toString());
            json.put("companyIntro", mIntroductionTextView.getText().toString());
            // The "选填" placeholder is sent as an empty website.
            json.put("companyWebsite", "选填".equals(mWebsiteTextView.getText().toString()) ? "" : mWebsiteTextView.getText().toString());
            json.put("properties", "companyID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getApplicationContext()).postWithJsonObject("member/user/saveHrUser.json", json, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int statusCode, String msg, boolean cache) {
                hideDialog();
                if (statusCode == 200) {
                    if ("center".equalsIgnoreCase(source)){
                        finish();
                    }else{
                        startActivity(new Intent(HREditCompanyInfoActivity.this, HRMainActivity.class));
                        finish();
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }
            }
        });
    }

    /**
     * 组装获取到的数据
     */
    private void setDatas(ReviewCompanyInfoBean result) {
        // Mirrors initData with the server values and also stores companyID, shows the full name
        // and applies the edit permission. Every field is applied only when present, so cached
        // draft values stay where the server has none. Any exception is printed and stops the
        // remaining fields.
        try {
            if (result != null) {
                companyId = result.companyID;
                PreferenceUtils.put("companyID", companyId);
                if (!TextUtils.isEmpty(result.companyLogo)) {
                    mImageIndentType = "?imageView2/0/w/" + (int) (64 * getResources().getDisplayMetrics().density) + "/interlace/1";
                    mImageUrl = result.companyLogo;
                    mLogoSimpleDraweeView.setImageURI(Uri.parse(mImageUrl + mImageIndentType));
                }
                if (!TextUtils.isEmpty(result.companyName)) {
                    mCompanyName = result.companyName;
                    mFullTextView.setText(mCompanyName);
                }
                if (!TextUtils.isEmpty(result.companyShortName)) {
                    mShorterTextView.setText(result.companyShortName);
                }
                mIndustriesValue = result.companyIndustry;
                if (!TextUtils.isEmpty(mIndustriesValue)) {
                    // Same "$$" to "、" conversion as initData, e.g. "3$$7" shows
                    // name(3)+"、"+name(7).
                    if (mIndustriesValue.indexOf("$$") > 0) {
                        String[] industries = mIndustriesValue.split("\\$\\$");
                        String industryName = "";
                        for (int i = 0; i < industries.length; i++) {
                            if (i != (industries.length - 1)) {
                                industryName += DictionaryDao.getInstance().getIndustryCodeByValue(industries[i]) + "、";
                            } else {
                                industryName += DictionaryDao.getInstance().getIndustryCodeByValue(industries[i]);
                            }
                        }
                        mIndustryTextView.setText(industryName);
                    } else {
                        mIndustryTextView.setText(DictionaryDao.getInstance().getIndustryCodeByValue(mIndustriesValue));
                    }
                    mIndustryTextView.setTag(mIndustriesValue);
                } else {
                    mIndustriesValue = "";
                }
                // A server value of 0 means unset and keeps whatever initData showed.
                if (result.companyCharact != 0) {
                    mPropertyTextView.setText(DictionaryDao.getInstance().getCharacterCodeByValue("" + result.companyCharact));
                    mPropertyTextView.setTag(result.companyCharact);
                }
                if (result.companyScale != 0) {
                    mScopeTextView.setText(DictionaryDao.getInstance().getScaleCodeByValue("" + result.companyScale));
                    mScopeTextView.setTag(result.companyScale);
                }
                if (result.companyStage != 0) {
                    mStageTextView.setText(DictionaryDao.getInstance().getStageCodeByValue("" + result.companyStage));
                    mStageTextView.setTag(result.companyStage);
                }

                if (!TextUtils.isEmpty(result.companyBenefit)){
                    mTemptationTextView.setVisibility(View.GONE);
                    mTemptationTextView.setText(result.companyBenefit);
                    ll_temptation.setVisibility(View.VISIBLE);
                    mListTags =new ArrayList<>();
                    if (result.companyBenefit.indexOf("$$") > 0) {
                        String[] tags = result.companyBenefit.split("\\$\\$");
                        for (String tag : tags) {
                            mListTags.add(tag);
                        }
                    } else {
                        mListTags.add(result.companyBenefit);
                    }
                    setTags(ll_temptation, mListTags);
                }else{
                    mTemptationTextView.setVisibility(View.VISIBLE);
                    ll_temptation.setVisibility(View.GONE);
                    mListTags=new ArrayList<>();
                }

                // Raw parts are copied in even when empty, so the request sends the server's parts
                // unless the city dialog replaces them.
                mCityValue[0] = result.companyProvince;
                mCityValue[1] = result.companyCity;
                mCityValue[2] = result.companyDistrict;
                if (!TextUtils.isEmpty(result.companyProvince)) {
                    // Deepest non-empty code wins: district, then city, else "".
                    String cityName = DictionaryDao.getInstance().getGroupByLastCode(TextUtils.isEmpty(result.companyDistrict) ? TextUtils.isEmpty(result.companyCity) ? "" :result.companyCity :result.companyDistrict);
                    mCityTextView.setText(cityName);
                }
                if (!TextUtils.isEmpty(result.companyAddress)){
                    PreferenceUtils.put("COMPANY_LOCATION",result.companyAddress);
                    mLocaleTextView.setText(result.companyAddress);
                }
                if (!TextUtils.isEmpty(result.companyIntro)){
                    mIntroductionFinishImageView.setVisibility(View.VISIBLE);
                    mIntroductionTextView.setVisibility(View.INVISIBLE);
                    mIntroductionTextView.setText(result.companyIntro);
                }else{
                    mIntroductionFinishImageView.setVisibility(View.GONE);
                    mIntroductionTextView.setVisibility(View.VISIBLE);
                    mIntroductionTextView.setText("必填");
                }
                if (!TextUtils.isEmpty(result.companyWebsite)){
                    mWebsiteTextView.setText(result.companyWebsite);
                }
                //是否可以修改公司信息
                allowUpdateCompany = result.updateCompanyAuth;
                if (allowUpdateCompany) {
                    if ("center".equals(source)) {
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setOnClickListener(this);
                    }
                }else{
                    mLogoLinearLayout.setEnabled(false);
                    mFullLinearLayout.setEnabled(false);
                    mShorterLinearLayout.setEnabled(false);
                    mIndustryLinearLayout.setEnabled(false);
                    mPropertyLinearLayout.setEnabled(false);
                    mScopeLinearLayout.setEnabled(false);
                    mStageLinearLayout.setEnabled(false);
                    mTemptationLinearLayout.setEnabled(false);
                    mCityLinearLayout.setEnabled(false);
                    mLocaleLinearLayout.setEnabled(false);
                    mIntroductionLinearLayout.setEnabled(false);
                    mWebsiteLinearLayout.setEnabled(false);
                    mLogoImageView.setVisibility(View.INVISIBLE);
                    mShorterImageView.setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_industry).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_property).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_scope).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_stage).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_temptation).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_city).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_locale).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_introduction).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_website).setVisibility(View.INVISIBLE);
                    findViewById(R.id.iv_company_full).setVisibility(View.INVISIBLE);
                    mNextButton.setText("完成");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置标签
    private void setTags(LinearLayout layout, List<String> list) {
        // Clears the previous tag views and adds one styled view per non-empty tag. A tag is cut
        // at its first "、" and then to four characters plus "...", e.g. "ABCDEF" becomes
        // "ABCD...". Height is 30 dp with a 10 dp right gap, which is 60 and 20 px at density 2.0.
        layout.removeAllViews();
        //标签高度
        int scopeSuggestTagHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // 四周边距
        int scopeSuggestTagMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int scopeSuggestTagMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int scopeSuggestTagMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int scopeSuggestTagMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (CharSequence text : list) {
            if (!TextUtils.isEmpty(text)) {
                if (text.toString().indexOf("、") > -1) {
                    text = text.toString().split("、")[0];
                }
                // length counts UTF-16 units, so a four-character limit applies to code units, not
                // to visible glyphs.
                if (text.length() > 4) {
                    text = text.toString().substring(0, 4) + "...";
                }
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, scopeSuggestTagHeight);
                layoutParams.setMargins(scopeSuggestTagMarginLeft, scopeSuggestTagMarginTop, scopeSuggestTagMarginRight, scopeSuggestTagMarginBottom);
                tv.setLayoutParams(layoutParams);
                tv.setTextColor(Color.parseColor("#FF666666"));
                tv.setTextSize(13);
                tv.setMaxLines(1);
                tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
                tv.setText(text);
                layout.addView(tv);
            }
        }
    }

    // 设置标签
    private void setTags(MyFlowLayout layout, List<String> list) {
        // Same conversion as the LinearLayout overload but for a MyFlowLayout, limited to one
        // line, with MarginLayoutParams and no single-line limit on each view.
        layout.removeAllViews();
        layout.setLineNum(1);
        //标签高度
        int scopeSuggestTagHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // 四周边距
        int scopeSuggestTagMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int scopeSuggestTagMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int scopeSuggestTagMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int scopeSuggestTagMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (CharSequence text : list) {
            if (!TextUtils.isEmpty(text)) {
                if (text.toString().indexOf("、") > -1) {
                    text = text.toString().split("、")[0];
                }
                if (text.length() > 4) {
                    text = text.toString().substring(0, 4) + "...";
                }
                TextView tv = new TextView(this);
                LinearLayout.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, scopeSuggestTagHeight);
                layoutParams.setMargins(scopeSuggestTagMarginLeft, scopeSuggestTagMarginTop, scopeSuggestTagMarginRight, scopeSuggestTagMarginBottom);
                tv.setLayoutParams(layoutParams);
                tv.setTextColor(Color.parseColor("#FF666666"));
                tv.setTextSize(13);
                tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
                tv.setText(text);
                layout.addView(tv);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied. Each case reads getExtras(), so every result Intent
        // must carry extras. The cases follow one pattern: monitoring runs before setText, then
        // the value is cached under its preference key.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The full name is shown but not cached, unlike the other text fields.
                case REQUEST_CODE_FULL:
                    monitoring(data.getExtras().getString("info", "必填"), mFullTextView);
                    mFullTextView.setText(data.getExtras().getString("info", "必填"));
                    break;
                case REQUEST_CODE_SHORTER:
                    monitoring(data.getExtras().getString("info", "必填"), mShorterTextView);
                    mShorterTextView.setText(data.getExtras().getString("info", "必填"));
                    // The cached value falls back to "" while the view falls back to the "必填"
                    // placeholder, so an absent result never caches the placeholder.
                    PreferenceUtils.put("HR_COMPLETION_COMPANYSHORTNAME",data.getExtras().getString("info", ""));
                    break;
                case REQUEST_CODE_INDUSTRY:
                    // The result is "$$"-joined codes; names are joined with "、" and the trailing
                    // separator is removed, e.g. "3$$7" gives "N3、N7、" and then "N3、N7". An empty
                    // result clears the codes and the cache but leaves the old text on screen.
                    mIndustriesValue = data.getExtras().getString("industries", "");
                    PreferenceUtils.put("HR_COMPLETION_INDUSTRY",data.getExtras().getString("industries", ""));
                    if (!TextUtils.isEmpty(mIndustriesValue)) {
                        String[] industries = mIndustriesValue.split("\\$\\$");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String industry : industries) {
                            stringBuilder.append(DictionaryDao.getInstance().getIndustryCodeByValue(industry)).append("、");
                        }
                        if (stringBuilder.length() > 1) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        monitoring(stringBuilder.toString(), mIndustryTextView);
                        mIndustryTextView.setText(stringBuilder);
                        mIndustryTextView.setTag(mIndustriesValue);
                    }
                    break;
                case REQUEST_CODE_TEMPTATION:
                    // A count of -1 means no tag list came back, so the previous mListTags is kept
                    // and redisplayed.
                    int temptationsCount = data.getExtras().getInt("temptation", -1);
                    if(temptationsCount!=-1){
                        mListTags = data.getStringArrayListExtra("tags");
                    }
                    if (CollectionUtil.isEmpty(mListTags)){
                        mTemptationTextView.setVisibility(View.VISIBLE);
                        ll_temptation.setVisibility(View.GONE);
                    }else{
                        mTemptationTextView.setVisibility(View.GONE);
                        ll_temptation.setVisibility(View.VISIBLE);
                        setTags(ll_temptation, mListTags);
                    }
                    // Rebuilds the raw benefits string, e.g. ["A","B","C"] becomes "A$$B$$C"; an
                    // empty list gives "", which checkInfo then rejects because mListTags is
                    // empty.
                    String tags = "";
                    for (int i = 0; i < mListTags.size(); i++) {
                        if (i == (mListTags.size() - 1)) {
                            tags += mListTags.get(i);
                        } else {
                            tags += mListTags.get(i) + "$$";
                        }
                    }
                    monitoring(tags, mTemptationTextView);
                    mTemptationTextView.setText(tags);
                    PreferenceUtils.put("HR_COMPLETION_WELFARE", tags);
                    break;

                // The address screen opened by HRCompanyAddressActivity.invoke. The coordinate
                // string it returns is sent as companyLocation.
                case HRCompanyAddressActivity.ACTIVITY_RESULT_CODE:
                    companyLocation = data.getExtras().getString("location", "");
                    monitoring(data.getExtras().getString("address", "选填"), mLocaleTextView);
                    mLocaleTextView.setText(data.getExtras().getString("address", "必填"));
                    PreferenceUtils.put("HR_COMPLETION_ADDRESS", data.getExtras().getString("address", ""));
                    break;

                // An empty intro restores the "必填" placeholder and hides the finish icon; a
                // non-empty one hides the text view but keeps its content for validation and
                // saving.
                case REQUEST_CODE_INTRODUCTION:
                    String infoTemp = data.getExtras().getString("info", "");
                    PreferenceUtils.put("HR_COMPLETION_BRIEF",infoTemp);
                    if (TextUtils.isEmpty(infoTemp)){
                        mIntroductionFinishImageView.setVisibility(View.GONE);
                        mIntroductionTextView.setVisibility(View.VISIBLE);
                        monitoring("必填", mIntroductionTextView);
                        mIntroductionTextView.setText("必填");
                    }else{
                        mIntroductionFinishImageView.setVisibility(View.VISIBLE);
                        mIntroductionTextView.setVisibility(View.INVISIBLE);
                        monitoring(infoTemp, mIntroductionTextView);
                        mIntroductionTextView.setText(infoTemp);
                    }
                    break;

                case REQUEST_CODE_WEBSITE:
                    monitoring(data.getExtras().getString("info", "选填"), mWebsiteTextView);
                    mWebsiteTextView.setText(data.getExtras().getString("info", "选填"));
                    PreferenceUtils.put("HR_COMPLETION_WEB",data.getExtras().getString("info", ""));
                    break;

                // Camera, album and crop steps are all handed to CameraUtils, which updates the
                // drawee view and reports the final path through the listener set in initWidget.
                case CameraUtils.REQUEST_CODE_CAMERA:
                case CameraUtils.REQUEST_CODE_ALBUM:
                case CameraUtils.REQUEST_CODE_CROP:
                    CameraUtils.onActivityResult(this, requestCode, resultCode, data, mLogoSimpleDraweeView, true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row first logs a click through CommonUtils.initStatistics and stores the same code
        // in the spm_origin preference, choosing the code by source and permission, and then opens
        // that row's editor.
        switch (v.getId()) {
            case R.id.tv_back:
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.2.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.2.1");
                }else if ("center".equalsIgnoreCase(source) && !allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.5.2.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.5.2.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.2.1");
                }
                // Only the on-screen back button consults updateTag; with unsaved edits it shows
                // the discard prompt instead of finishing.
                if (updateTag) {
                    showModifyDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_company_logo://公司logo
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.3.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.3.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.3.1");
                }
                showLogoOptionsDialog();
                break;
            // The full-name row only logs the click in the "center" variant and opens no editor;
            // initWidget also disables it in that variant.
            case R.id.ll_company_full://公司全称
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.4.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.4.1");
                }
                break;
            case R.id.ll_company_shorter://公司简称
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.5.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.5.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.4.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.4.1");
                }
                // EditInfoActivity is told which field to edit by the type extra; it returns the
                // text under "info", which the REQUEST_CODE_SHORTER case reads.
                Intent shorterIntent = new Intent(this, EditInfoActivity.class);
                shorterIntent.putExtra("type", 5);
                shorterIntent.putExtra("preTitlte", tvTitle.getText());
                shorterIntent.putExtra("preInfo", mShorterTextView.getText().toString().trim());
                startActivityForResult(shorterIntent, REQUEST_CODE_SHORTER);
                break;
            case R.id.ll_company_industry://所属行业
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.6.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.6.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.5.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.5.1");
                }
                // The current raw "$$" codes are passed so that the industry screen can preselect
                // them; its result arrives under REQUEST_CODE_INDUSTRY.
                Intent intustryIntent = new Intent(this, SelectIndustryActivity.class);
                intustryIntent.putExtra("previousTitle", tvTitle.getText().toString().trim());
                intustryIntent.putExtra("previousIndustry", TextUtils.isEmpty(mIndustriesValue) ? "" : mIndustriesValue);
                startActivityForResult(intustryIntent, REQUEST_CODE_INDUSTRY);
                break;
            case R.id.ll_company_property://公司性质
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.7.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.7.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.6.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.6.1");
                }
                showOptionsDialog(0);
                break;
            case R.id.ll_company_scope://公司规模
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.8.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.8.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.7.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.7.1");
                }
                showOptionsDialog(1);
                break;
            case R.id.ll_company_stage://发展阶段
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.9.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.9.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.8.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.8.1");
                }
                showOptionsDialog(2);
                break;
            case R.id.ll_company_temptation://公司福利
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.10.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.10.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.9.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.9.1");
                }
                // Passes the raw "$$"-joined benefits string; the screen returns a count and a tag
                // list handled under REQUEST_CODE_TEMPTATION.
                Intent temptationsIntent = new Intent(this, CompanyTemptationActivity.class);
                temptationsIntent.putExtra("preTemptations", mTemptationTextView.getText().toString());
                startActivityForResult(temptationsIntent, REQUEST_CODE_TEMPTATION);
                break;
            case R.id.ll_company_city://所在城市
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.11.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.11.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.10.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.10.1");
                }
                showOptionsDialog(3);
                break;
            case R.id.ll_company_locale://公司地址
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.12.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.12.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.11.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.11.1");
                }
                // The province is taken as the text before the first "-" in the city display, e.g.
                // "P-C" gives "P"; the placeholder gives "". Placeholder address text is passed as
                // "".
                String cityValue = mCityTextView.getText().toString();
                String province;
                if (!"必填".equals(cityValue)) {
                    province = cityValue.split("-")[0];
                } else {
                    province = "";
                }
                if (!"必填".equals(mLocaleTextView.getText().toString())){
                    HRCompanyAddressActivity.invoke(HREditCompanyInfoActivity.this, province, mLocaleTextView.getText().toString());
                }else{
                    HRCompanyAddressActivity.invoke(HREditCompanyInfoActivity.this, province, "");
                }
                break;
            case R.id.ll_company_introduction://公司简介
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.13.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.13.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.12.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.12.1");
                }
                Intent introductionIntent = new Intent(this, EditInfoActivity.class);
                introductionIntent.putExtra("type", 7);
                introductionIntent.putExtra("preTitlte", tvTitle.getText());
                introductionIntent.putExtra("preInfo", mIntroductionTextView.getText().toString().trim());
                startActivityForResult(introductionIntent, REQUEST_CODE_INTRODUCTION);
                break;
            case R.id.ll_company_website://公司网站
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.14.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.14.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.13.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.14.1");
                }
                Intent websiteIntent = new Intent(this, EditInfoActivity.class);
                websiteIntent.putExtra("type", 8);
                websiteIntent.putExtra("preTitlte", tvTitle.getText());
                websiteIntent.putExtra("preInfo", mWebsiteTextView.getText().toString().trim());
                startActivityForResult(websiteIntent, REQUEST_CODE_WEBSITE);
                break;
            case R.id.btn_company_next://下一步
                CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.14.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".100.2.14.1");
                // Without edit rights the save is sent without validation, carrying whatever
                // values the form holds.
                if (allowUpdateCompany){
                    if (checkInfo()) {
                        saveCompanyInfo();
                    }
                }else{
                    saveCompanyInfo();
                }
                break;
            case R.id.tv_right://修改完成
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.5.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.15.1");
                }
                // Same save path as the next button: validate when editing is allowed, then post.
                if (allowUpdateCompany){
                    if (checkInfo()) {
                        saveCompanyInfo();
                    }
                }else{
                    saveCompanyInfo();
                }
                break;
        }
    }

    /**
     * 控制键盘上的按钮点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs only the first back key event (repeat count 0). The event then goes to the default
        // handling, which leaves the screen without the discard prompt that the on-screen back
        // button can show.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.2.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.4.2.1");
                }else if ("center".equalsIgnoreCase(source) && !allowUpdateCompany){
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.5.2.1","clk","");
                    PreferenceUtils.put("spm_origin",".105.5.2.1");
                }else{
                    CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".100.2.2.1");
                }
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Logs a page view on every resume, including returns from child editors; before setDatas
        // runs, allowUpdateCompany is still true, so the first resume uses the editable variant's
        // code.
        super.onResume();
        if ("center".equalsIgnoreCase(source) && allowUpdateCompany){
            CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.4.1.1","pv","");
            PreferenceUtils.put("spm_origin",".105.4.1.1");
        }else if ("center".equalsIgnoreCase(source) && !allowUpdateCompany){
            CommonUtils.initStatistics(HREditCompanyInfoActivity.this,".105.5.1.1","pv","");
            PreferenceUtils.put("spm_origin",".105.5.1.1");
        }else{
            CommonUtils.initStatistics(HREditCompanyInfoActivity.this, ".100.2.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".100.2.1.1");
        }
    }
}
