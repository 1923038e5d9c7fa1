/*
 * Edits one text value picked by the integer "type" extra and returns the trimmed result to the
 * caller as the "info" extra with RESULT_OK. onCreate reads the type, the previous value and the
 * back label from the Intent and turns placeholder values into "". initWidget then sets the title,
 * hint, tips, field size and character limit; the limit is kept only as the "/N" text of mSum and
 * is parsed back from there for counting and on save. A text watcher keeps the counter, clear
 * button and colors in step with the input, and for type 3 it also queries a company-name search
 * that fills SearchingAdapter. Save validates per type, and leaving with changed, non-empty text
 * asks for confirmation first.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewCompanyInfoBean;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the back, save and clear views all route through onClick, told
 * apart by view id.
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 页头组件
     */
    private TextView mBack;
    /**
     * Besides the header, the title text is reused in the "cannot be empty" toast on save.
     */
    private TextView mTitle;
    /**
     * The shared right-hand header view, made visible and used as the save button.
     */
    private TextView mSave;

    /**
     * 内容输入框
     */
    private EditText mInfo;

    /**
     * 删除按钮
     */
    private ImageView mInfoDelete;

    /**
     * 提示文字
     */
    private TextView mTips;

    /**
     * 字数综述与统计
     */
    private TextView mSum;
    /**
     * mSum holds the limit as "/N" and mCount the current count; both are read back as numbers
     * later, so mSum must keep exactly that form.
     */
    private TextView mCount;

    /**
     * 进入界面时传递的参数
     */
    private int mType;                   //编辑类型
    /**
     * Never null after onCreate, because null and the two placeholder labels become "". Compared
     * against the trimmed input to skip saving unchanged text and to decide whether leaving needs
     * confirmation.
     */
    private String mPreInfo;             //编辑之前的内容
    /**
     * Shown as the back button's text.
     */
    private String preTitlte ;           //父页面标题

    /**
     * 控件
     */
    private InputMethodManager imm;
    /**
     * Shared by the unsaved-changes prompt and the company-name confirmation; each creation
     * replaces it, and every button listener dismisses whichever instance the field holds at that
     * moment.
     */
    private MFHRAlertDialog dialog;

    //关联公司列表
    private ListView companyListView;
    /**
     * Last trimmed input for type 3; SearchingAdapter highlights this substring in each
     * suggestion.
     */
    private String mEditContent;
    /**
     * Null until a search response arrives and reset to null when the input is cleared; each
     * response replaces it with a new list.
     */
    private List<ReviewCompanyInfoBean> companyList;
    private SearchingAdapter searchingAdapter;
    /**
     * Hidden for every type except 24, which shows it again inside the switch.
     */
    private ImageView iv_banner;
    /**
     * 初始化组件
     */
    @Override
    protected void initWidget() {

        //返回
        mBack = (TextView) findViewById(R.id.tv_back);
        mBack.setOnClickListener(this);

        //标题
        mTitle = (TextView) findViewById(R.id.tv_title);

        //保存
        mSave = (TextView) findViewById(R.id.tv_right);
        // The save view is hidden by default in the shared header, so it is shown explicitly here.
        mSave.setVisibility(View.VISIBLE);
        mSave.setOnClickListener(this);

        //删除
        mInfo = (EditText) findViewById(R.id.et_edit_info_hr);
        mInfoDelete = (ImageView) findViewById(R.id.iv_edit_info_hr_delete);
        mInfoDelete.setOnClickListener(this);

        // mPreInfo is already set by onCreate at this point; afterwards the text watcher controls
        // this button's visibility.
        if (!TextUtils.isEmpty(mPreInfo)) {
            mInfoDelete.setVisibility(View.VISIBLE);
        }

        mTips = (TextView) findViewById(R.id.tv_edit_hr_tips);
        mSum = (TextView) findViewById(R.id.tv_edit_hr_sum);
        mCount = (TextView) findViewById(R.id.tv_edit_hr_count);
        companyListView = (ListView) findViewById(R.id.lv_edit_hr_company);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);

        iv_banner.setVisibility(View.GONE);

        searchingAdapter = new SearchingAdapter();
        companyListView.setAdapter(searchingAdapter);
        // Picking a suggestion writes the company name into the field and records it in `into` so
        // the list stays hidden for that exact text.
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a click on a row that no longer exists, e.g. when a clear has set the
                // list to null.
                if (companyList == null || position >= companyList.size()) {
                    return;
                }
                String name = companyList.get(position).companyName;
                mInfo.setText(name);
                // setText above runs the watcher synchronously with the old `into`, so the watcher
                // re-shows the list, sets the helper's count and, for type 3, starts another
                // search. This line then overwrites the count with the raw String length, and the
                // lines below record the pick and hide the list again.
                mCount.setText(String.valueOf(name != null ? name.length() : "0"));
                Selection.setSelection(mInfo.getText(), mInfo.getText().length());
                // Must come after setText; later watcher runs whose trimmed text equals this value
                // hide the list.
                into = mInfo.getText().toString();
                 companyListView.setVisibility(View.GONE);
            }
        });
        //不同类型显示不同标题
        mBack.setText(preTitlte);
        // Each case sets the title, tips and the "/N" limit. Types 7, 11, 19, 22, 24 and 25 become
        // tall multi-line fields of 160 or 176 dp with top-start gravity; every other listed type
        // is single-line.
        switch (mType) {
            case 0:
                mTitle.setText("姓名");
                mInfo.setSingleLine();
                mTips.setText("建议填写真实姓名");
                mSum.setText("/10");
                break;
            case 1:
                mTitle.setText("职位名称");
                mInfo.setSingleLine();
                mTips.setText("请填写你在当前公司所担任的职位名称");
                mSum.setText("/30");
                break;
            case 2:
                mTitle.setText("简历接收邮箱");
                mInfo.setSingleLine();
                mInfo.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mTips.setText("请填写常用邮箱，以免错过简历");
                mSum.setText("/100");
                break;
            case 3:
                mTitle.setText("当前所在公司");
                mInfo.setSingleLine();
                mTips.setText("需要填写公司营业执照中公司全称，请确保您的填写完全匹配");
                mSum.setText("/50");
                break;
            case 4:
                mTitle.setText("公司名称");
                mInfo.setSingleLine();
                mTips.setText("请填写营业执照上的公司全称");
                mSum.setText("/50");
                break;
            case 5:
                mTitle.setText("公司简称");
                mInfo.setSingleLine();
                mTips.setText("您公司名称的关键字或品牌名");
                mSum.setText("/20");
                break;
            case 6:
                mTitle.setText("公司地址");
                mInfo.setSingleLine();
                mTips.setText("请填写公司详情地址");
                mSum.setText("/50");
                break;
            case 7:

                mTitle.setText("公司简介");

                // applyDimension converts dp to pixels with the display density, e.g. 160 dp at
                // density 2.0 gives 320 px, and the cast truncates any fraction.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mInfo.getLayoutParams();
                params1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
                mInfo.setLayoutParams(params1);
                mInfo.setGravity(Gravity.START);
                final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                // Right padding is twice the other sides: 16 dp becomes 32 dp on the right.
                mInfo.setPadding(padding, padding, padding * 2, padding);
                mInfo.setHint("可填写公司业务，发展方向，行业领域等…");

                mTips.setText("");
                mSum.setText("/1000");
                break;
            case 8:
                mTitle.setText("公司官网");
                mInfo.setSingleLine();
                mTips.setText("可填写公司主页，或公司产品主页");
                mSum.setText("/100");
                break;
            case 9:
                mTitle.setText("职位名称");
                mInfo.setSingleLine();
                mTips.setText("请填写简洁贴切的招聘职位名称");
                mSum.setText("/30");
                break;
            case 10:
                mTitle.setText("工作地点");
                mInfo.setSingleLine();
                mTips.setText("请填写工作地点");
                mSum.setText("/100");
                break;
            case 11:
                mTitle.setText("职位描述");
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mInfo.getLayoutParams();
                params2.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
                mInfo.setLayoutParams(params2);
                mInfo.setGravity(Gravity.START);
                final int padding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                mInfo.setPadding(padding2, padding2, padding2 * 2, padding2);
                mInfo.setHint("您可以简单描述一下岗位职责、岗位详情情况等信息");
                mTips.setText("请勿填写电话、邮件及QQ号等联系方式");
                mSum.setText("/1000");
                break;
            case 12:
                mTitle.setText("职位诱惑");
                mInfo.setSingleLine();
                mTips.setText("请描述该职位的吸引力，如：福利诱惑，发展前景等");
                mSum.setText("/50");
                break;
            case 13:
                mTitle.setText("QQ");
                mInfo.setSingleLine();
                mInfo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_NUMBER);
                mTips.setText("建议填写真实QQ号");
                mSum.setText("/20");
                break;
            case 14:
                mTitle.setText("微信");
                mInfo.setSingleLine();
                mTips.setText("");
                mSum.setText("/20");
                break;
            case 15:
                mTitle.setText("邮箱");
                mInfo.setSingleLine();
                mInfo.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mTips.setText("请填写常用邮箱");
                mSum.setText("/100");
                break;
            case 16:
                mTitle.setText("职位名称");
                mInfo.setSingleLine();
                mTips.setText("请填写你在公司担任的职位名称");
                mSum.setText("/30");
                break;
            case 17:
                mTitle.setText("项目名称");
                mInfo.setSingleLine();
                mTips.setText("请填写所参加的项目全称");
                mSum.setText("/30");
                break;
            case 18:
                mTitle.setText("项目角色");
                mInfo.setSingleLine();
                mTips.setText("请填写在项目中所担任的职务");
                mSum.setText("/30");
                break;
            case 19:
                mTitle.setText("项目描述");
                RelativeLayout.LayoutParams projectEditParams = (RelativeLayout.LayoutParams) mInfo.getLayoutParams();
                projectEditParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 176, getResources().getDisplayMetrics());
                mInfo.setLayoutParams(projectEditParams);
                mInfo.setGravity(Gravity.START);
                final int projectPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                mInfo.setPadding(projectPadding, projectPadding, projectPadding * 2, projectPadding);
                mInfo.setHint("描述该项目，向对方展示您的项目经验\n例如：\n1.项目概况...\n2.人员分工...\n3.我的责任...");
                mTips.setText("");
                mSum.setText("/500");
                break;
            case 20:
                mTitle.setText("学校");
                mInfo.setSingleLine();
                mTips.setText("请填写完整的学校名称");
                mSum.setText("/50");
                break;
            case 21:
                mTitle.setText("专业");
                mInfo.setSingleLine();
                mTips.setText("请填写您就读的专业名称");
                mSum.setText("/50");
                break;
            case 22:
                mTitle.setText("在校经历");
                RelativeLayout.LayoutParams eduDespParams = (RelativeLayout.LayoutParams) mInfo.getLayoutParams();
                eduDespParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 176, getResources().getDisplayMetrics());
                mInfo.setLayoutParams(eduDespParams);
                mInfo.setGravity(Gravity.START);
                final int eduDespPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                mInfo.setPadding(eduDespPadding, eduDespPadding, eduDespPadding * 2, eduDespPadding);
                mInfo.setHint("描述经历，展示您的校园光彩\n例如：作为班级团支书，主要负责党员团员的学习工作，积极分子的发展，班级党费团费的班费的管理...");
                mTips.setText("");
                mSum.setText("/500");
                break;
            case 23:
                mTitle.setText("所属部门");
                mInfo.setSingleLine();
                mTips.setText("请填写就职所在的部门");
                mSum.setText("/20");
                break;
            case 24:
                iv_banner.setVisibility(View.VISIBLE);
                mTitle.setText("工作内容");
                RelativeLayout.LayoutParams workExpParams = (RelativeLayout.LayoutParams) mInfo.getLayoutParams();
                workExpParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 176, getResources().getDisplayMetrics());
                mInfo.setLayoutParams(workExpParams);
                mInfo.setGravity(Gravity.START);
                // Type 24 sets six max lines here; the limit check after the switch sets the same
                // value again.
                mInfo.setMaxLines(6);
                final int workExpPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                mInfo.setPadding(workExpPadding, workExpPadding, workExpPadding * 2, workExpPadding);
                mInfo.setHint("描述您在职期间的工作内容和获得的成绩\n例如：\n1.  主要负责新员工入职培训；\n2. 分析制定员工每个月的销售业绩；\n3. 帮助员工提高每日客单价等工作。");
                mTips.setText("");
                mSum.setText("/500");
                break;
            case 25:
                mTitle.setText("自我评价");
                RelativeLayout.LayoutParams summaryParams = (RelativeLayout.LayoutParams) mInfo.getLayoutParams();
                summaryParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 176, getResources().getDisplayMetrics());
                mInfo.setLayoutParams(summaryParams);
                mInfo.setGravity(Gravity.START);
                final int summaryPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                mInfo.setPadding(summaryPadding, summaryPadding, summaryPadding * 2, summaryPadding);
                mInfo.setHint("请对您的工作能力、学习能力、沟通能力、团队合作能力以及性格爱好等方面进行简短评价。");
                mTips.setText("");
                mSum.setText("/500");
                break;
            default:
                break;
        }
        // substring(1) drops the leading "/", so "/500" gives 500. The value is captured by the
        // watcher below, so it must stay effectively final. In the default branch mSum keeps
        // whatever text the layout gives it.
        int sCount = Integer.parseInt(mSum.getText().toString().trim().substring(1));
        // Only the long-text types, whose limits are 500 or 1000, get a six-line cap.
        if (sCount>=500){
            mInfo.setMaxLines(6);
        }
        // The hard cap of 2000 characters is above every per-type limit (at most 1000). Users can
        // type past the limit: the counter turns orange and save rejects the text.
        mInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        //输入框设置
        mInfo.setText(mPreInfo);
        // Places the cursor after the prefilled text.
        Selection.setSelection(mInfo.getText(), mInfo.getText().length());
        //统计设置
        mCount.setText(String.valueOf(CommonUtils.matchChineseAndEnglishChar(mPreInfo.toString().trim())));
        //设置编辑监听
        mInfo.addTextChangedListener(new SimpleTextWatcher() {
            // count holds the latest helper count. before holds the full text as it was just
            // before each edit and is used by the digit check. The selection fields are refreshed
            // on every change.
            private int count;
            private String before;
            private int selectionStart, selectionEnd, currentSelection;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // The snapshot lets afterTextChanged find the newly appended part by comparing
                // lengths.
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The steps run in this order: list visibility, clear button, the digit rejection
                // for type 0 (which can return early), company search for type 3, then the counter
                // and its color.
                super.afterTextChanged(s);

                //内容与已选公司一致时隐藏关联列表
                if (s.toString().trim().equals(into)){
                    // `into` starts as "", so an empty field hides the list until a pick changes
                    // it. For types other than 3, companyList stays null and the shown list has no
                    // rows.
                    companyListView.setVisibility(View.GONE);
                }else{
                    companyListView.setVisibility(View.VISIBLE);
                }

                // 删除按钮
                if (TextUtils.isEmpty(s.toString().trim())) {
                    // The clear button appears only when the trimmed text is non-empty.
                    mInfoDelete.setVisibility(View.GONE);
                    mCount.setTextColor(0xFF999999);
                } else {
                    mInfoDelete.setVisibility(View.VISIBLE);
                    mCount.setTextColor(0xFF00BEFF);
                }

                //姓名不能输入数字
                if (mType == 0 && s.toString().length() > before.length()) {
                    // For type 0, only the part after the old length is checked: before "Li", now
                    // "Li5", so "5" is scanned. On a digit the last character is dropped ("Li5"
                    // becomes "Li"). That setText re-enters this watcher, which updates the count,
                    // so this run returns early.
                    String str = s.toString().substring(before.length());
                    Matcher matcher = Pattern.compile("[0-9]").matcher(str);
                    if (matcher.find()) {
                        mInfo.setText(s.toString().subSequence(0, s.toString().length() - 1));
                        // Puts the cursor at the new end, e.g. length 3 minus 1 gives 2.
                        mInfo.setSelection(s.toString().length() - 1);
                        ToastUtils.showToast("不允许输入数字");
                        return;
                    }
                }

                // Every edit in type 3 sends a search with the trimmed text. An empty field sends
                // nothing and clears the suggestions instead.
                if (mType == 3){
                    mEditContent = s.toString().trim();
                    if (!TextUtils.isEmpty(mEditContent)){
                        associationCompanies(s.toString().trim());
                    }else{
                        // Null makes getCount return 0, so the notify empties the list.
                        companyList = null;
                        searchingAdapter.notifyDataSetChanged();
                    }
                }

                //获取光标位置
                selectionStart = mInfo.getSelectionStart();
                selectionEnd = mInfo.getSelectionEnd();

                // The counter uses the helper's count of the trimmed text, not the raw String
                // length.
                count = CommonUtils.matchChineseAndEnglishChar(s.toString().trim());

                mCount.setText(String.valueOf(count));

                // With limit 10, a count of 11 turns orange; exactly 10 stays blue.
                if (count > sCount) {
                    mCount.setTextColor(0xFFFF6500);
                } else {
                    mCount.setTextColor(0xFF00BEFF);
                }

            }
        });

    }

    /**
     * Holds the name last picked from the suggestion list; the watcher hides the list whenever the
     * trimmed text equals it.
     */
    private String into = "";

    //公司自动关联
    private void associationCompanies(final String companyName){
        // Sends the partial name and the fixed properties string to the list-by-name endpoint. The
        // callback rebuilds companyList and refreshes the adapter.
        JSONObject params = new JSONObject();
        try {

            params.put("companyName", companyName);
            params.put("properties", "companyName$$companyID");

            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/company/getListByName.json", params, false, null, new ResultCallback() {
                @Override
                public void callback(Object action, int status, String msg, boolean isCache) {
                    // Non-200 statuses and null payloads are ignored, so the previous suggestions
                    // stay on screen.
                    if (status == 200 && action != null) {
                        try {
                            JSONObject json = (JSONObject ) action;
                            JSONArray jsonArray = json.getJSONArray("data");
                            // The new list is assigned before it is filled, so a parse failure
                            // partway leaves the rows read so far in companyList, without a
                            // notify.
                            companyList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ReviewCompanyInfoBean companyInfoBean = new ReviewCompanyInfoBean();
                                // optString gives "" for a missing key, so every entry has
                                // non-null id and name strings.
                                companyInfoBean.companyID = jsonObject.optString("companyID");
                                companyInfoBean.companyName = jsonObject.optString("companyName");
                                companyList.add(companyInfoBean);
                            }
                            searchingAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 界面控件的点击响应
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.tv_back:
                // Leaves without prompting when the trimmed text is empty or unchanged. Clearing a
                // prefilled value and pressing back therefore discards the edit silently; any
                // other change shows the give-up dialog.
                String sDecide = mInfo.getText().toString().trim();
                if (TextUtils.isEmpty(sDecide) || sDecide.equals(mPreInfo)) {
                    EditInfoActivity.this.finish();
                } else {
                    showModifyDialog();
                }
                break;
            // 保存
            case R.id.tv_right:
                final String info = mInfo.getText().toString().trim();
                // No trim here, unlike the earlier parse. The check below uses String.length(),
                // not the helper the counter uses, so the two measures can differ.
                int max = Integer.parseInt(mSum.getText().toString().substring(1));
                // With limit 30, a 31-character value shows the over-limit toast and the screen
                // stays open.
                if (info.length()>max){
                    ToastUtils.showToast("超出限制字符");
                }else if (TextUtils.isEmpty(info)
                        && mType != 16
                        && mType != 5
                        && mType != 13
                        && mType != 14
                        && mType != 17
                        && mType != 18
                        && mType != 19
                        && mType != 20
                        && mType != 21
                        && mType != 22
                        && mType != 23
                        && mType != 24
                        && mType != 25) {
                    // Empty input is rejected with "<title> cannot be empty" for every type not
                    // listed here, e.g. types 0, 1, 2 and 3. Of the listed types, 16, 5, 17, 18,
                    // 19, 20, 21 and 24 hit the generic message in the next branch, while 13, 14,
                    // 22, 23 and 25 may stay empty and continue.
                    ToastUtils.showToast(mTitle.getText().toString().trim() + "不能为空！");
                } else if (TextUtils.isEmpty(info)
                        && (mType == 16
                        || mType == 5
                        || mType == 17
                        || mType == 18
                        || mType == 19
                        || mType == 20
                        || mType == 21
                        || mType == 24)) {
                    ToastUtils.showToast("内容不能为空！");
                } else {


                    // Unchanged text closes without setResult, so the caller gets the default
                    // RESULT_CANCELED. An empty value that was empty before also ends here.
                    if (info.equals(mPreInfo)) {
                        finish();
                    } else if (mType == 0) {
                        // When the helper returns false, break leaves the outer switch and the
                        // screen stays open.
                        if (!CommonUtils.checkSymbol(info, "姓名含有特殊符号")) {
                            break;
                        }
                        // The watcher only inspects appended text, so the whole name is checked
                        // again for digits here.
                        Matcher matcher = Pattern.compile("[0-9]").matcher(info);
                        if (matcher.find()) {
                            ToastUtils.showToast("不允许输入数字");
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("info", info);
                        // putExtras adds "info" to the launching Intent itself, so the caller gets
                        // back the original type, preInfo and preTitlte extras as well.
                        EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                        EditInfoActivity.this.finish();
                    } else if (mType == 1) {
                        // Accepts only CJK ideographs from U+4E00 to U+9FA5 and ASCII letters, one
                        // or more. For example "Java开发" passes, while "Java 开发" fails on the
                        // space.
                        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z]+$");
                        Matcher matcher = pattern.matcher(info);
                        if (matcher.matches()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", info);
                            EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                            EditInfoActivity.this.finish();
                        } else {
                            ToastUtils.showToast("职位名称不能含有特殊符号和数字");
                        }
                    } else if (mType == 3) {
                        // A name that passes the helper check shows a confirmation dialog. Its
                        // confirm button calls saveCompanyName, which returns the result only
                        // after the server lookup succeeds.
                        if (CommonUtils.checkCompanyName(info)) {

                            dialog = new MFHRAlertDialog(this);
                            dialog.setMessage("请在填写时仔细核对贵公司名称\n保存公司信息后不可修改");
                            dialog.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    saveCompanyName(info);
                                }
                            });
                            dialog.setNegativeButton("再看看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showToast("公司名称不能含有特殊符号");
                        }
                    } else if (mType == 13) {
                        // Types 13 and 14 return only when their helper check passes; otherwise
                        // the screen stays open. An empty value also reaches these checks.
                        if (CommonUtils.checkQQ(info)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", info);
                            EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                            EditInfoActivity.this.finish();
                        }
                    } else if (mType == 14) {
                        if (CommonUtils.checkWeChat(info)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", info);
                            EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                            EditInfoActivity.this.finish();
                        }
                    } else if (mType == 15
                            || mType == 2) {
                        // Types 2 and 15 share the email check, which takes the activity as
                        // context.
                        if (CommonUtils.checkEmail(EditInfoActivity.this, info)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("info", info);
                            EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                            EditInfoActivity.this.finish();
                        }
                    } else {
                        // Every remaining type returns the text unchecked, including an empty
                        // value for types 22, 23 and 25.
                        Bundle bundle = new Bundle();
                        bundle.putString("info", info);
                        EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                        EditInfoActivity.this.finish();
                    }
                }
                break;
            //清空编辑框
            case R.id.iv_edit_info_hr_delete:
                // Clearing runs the watcher, which hides this button and updates the count.
                mInfo.setText("");
                break;
        }
    }

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read and normalized before initWidget runs, because it reads mType,
        // mPreInfo and preTitlte.
        super.onCreate(savedInstanceState);

        //设置界面
        setContentView(R.layout.activity_edit_info_hr);

        //读取传入参数
        mType = getIntent().getIntExtra("type", -1);
        mPreInfo = getIntent().getStringExtra("preInfo");
        preTitlte = getIntent().getStringExtra("preTitlte");

        // The two placeholder labels count as no value, so they never show as editable text, and a
        // missing extra becomes "".
        if (null == mPreInfo || "必填".equals(mPreInfo) || "选填".equals(mPreInfo)) {
            mPreInfo = "";
        }

        //初始化组件
        initWidget();

    }

    /**
     * 监听返回按钮的动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, with the same rule as the back button.
        // Returning true consumes it, so the default back handling that would finish the activity
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String sDecide = mInfo.getText().toString().trim();
            if (TextUtils.isEmpty(sDecide) || sDecide.equals(mPreInfo)) {
                EditInfoActivity.this.finish();
            } else {
                showModifyDialog();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示修改弹窗
     */
    private void showModifyDialog() {
        // "Give up" dismisses and finishes without a result, so the caller sees RESULT_CANCELED;
        // the other button just dismisses and keeps editing.
        dialog = new MFHRAlertDialog(this);
        dialog.setMessage("填写内容没有保存\n是否放弃？");
        dialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The InputMethodManager is fetched on first use. Any touch that reaches the activity,
        // i.e. one no child view consumed, hides the keyboard.
        if (imm == null) {
            imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mInfo.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    /**
     * Reads companyList and mEditContent straight from the activity, so it shows whatever the
     * latest search response or a clear left there.
     */
    public class SearchingAdapter extends BaseAdapter {

        private ReviewCompanyInfoBean company;

        /**
         * One color span is created per adapter and reused for every row's highlight.
         */
        private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.blue_text));
        /**
         * Per-row working values kept as fields; each getView call overwrites them.
         */
        private int start;
        private SpannableString spannableString;

        @Override
        public int getCount() {
            return companyList == null ? 0 : companyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the bean; the click handler reads companyList directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchingViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(EditInfoActivity.this).inflate(R.layout.item_list_industry, parent,
                        false);
                holder = new SearchingViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
                convertView.setTag(holder);
            } else {
                holder = (SearchingViewHolder) convertView.getTag();
            }
            // A row outside the current list or with a null entry keeps its recycled text.
            if (companyList != null && position < companyList.size() && companyList.get(position) != null) {

                company = companyList.get(position);
                if (company.companyName!= null){
                    spannableString = new SpannableString(company.companyName);
                }
                // start is the first index of the typed text in the name. For typed "Tech" in "ABC
                // Tech Ltd" it is 4, so characters 4 to 7 are colored; -1 means no match and no
                // highlight.
                start = company.companyName.indexOf(mEditContent);
                if (start > -1) {
                    spannableString.setSpan(foregroundColorSpan, start, start + mEditContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.mTextView.setText(spannableString);
            }
            return convertView;
        }

        public class SearchingViewHolder {
            public TextView mTextView;
        }
    }
    /**
     * 保存公司名称
     */
    private void saveCompanyName(final String info) {
        // Looks up the exact name on the get-by-name endpoint. On status 200 it stores the company
        // id in preferences, then returns the name and finishes.
        try {
            JSONObject params = new JSONObject();

            params.put("companyName", info);
            params.put("properties", "companyName$$companyID");

            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/company/getByName.json", params, false, null, new ResultCallback() {
                @Override
                public void callback(Object action, int status, String msg, boolean isCache) {

                    // With status 200, a payload that is missing or not a JSONObject skips storing
                    // the id but still returns the result.
                    if (status == 200) {
                        if (action != null && action instanceof  JSONObject){
                            JSONObject json = (JSONObject) action;
                            try {
                                JSONObject data = json.getJSONObject("data");
                                // A missing key or a JSON null id is stored as "-1".
                                if (data.has("companyID") && !data.isNull("companyID")){
                                    PreferenceUtils.saveString("companyID", data.getString("companyID"));
                                }else{
                                    PreferenceUtils.saveString("companyID", "-1");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The result is set even when parsing threw, because the exception is
                        // caught above.
                        Bundle bundle = new Bundle();
                        bundle.putString("info", info);
                        EditInfoActivity.this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                        EditInfoActivity.this.finish();
                    } else {
                        // Other statuses keep the screen open; the server message is shown only
                        // when non-empty.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
