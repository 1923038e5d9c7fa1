/*
 * Lets the user edit the personal advantage tags on a résumé. Fixed advantage and language tags
 * appear as toggle labels, custom tags are typed into a dialog, and every picked tag also appears
 * as a removable chip. On start, the views are bound, the starting selection is read from the
 * intent, and one request fetches all three tag groups; its callback fills the fixed arrays and
 * draws the panels. mListChecked is the shared selection: every click changes it and then redraws
 * the chips, the counter and, where needed, the fixed panels from it. Saving first posts the picks
 * as "$$"-joined strings, and only if that succeeds sends custom-tag upserts and deletions before
 * handing the selection back to the caller.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewTagsInfoBean;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;
import com.mf.mfhr.ui.widget.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 个人优势编辑页
 */

public class PersonalSpecialtyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_add_specialty;
    private RelativeLayout rl_checked_specialty;
    private Button btn_add_specialty;
    private FlowLayout fl_checked_specialty;
    private MyFlowLayout mf_advantage;
    private MyFlowLayout mf_language;
    private TextView tv_sum;
    private TextView tv_title;
    private TextView tv_back;
    private TextView tv_right;
    private Button btn_add_specialty_checked;
    /**
     * The current selection across all three kinds of tag, in the order picked. Every panel
     * rebuild reads it to decide which labels look selected, and saveResume splits it back into
     * custom, advantage and language parts.
     */
    private ArrayList<String> mListChecked;
    /**
     * Snapshot of the caller's selection, compared with mListChecked on back press to detect
     * unsaved changes.
     */
    private ArrayList<String> mInitialListChecked;
    /**
     * Tags removed through their chip. At save time, fixed tags are filtered out and the rest are
     * sent with isDel 1.
     */
    private List<String> mListDelete;
    /**
     * Custom tags loaded from the server or added through the dialog; checkNumber caps selection
     * and adding on its size.
     */
    private ArrayList<String> mListUserDefined;
    private String[] arrayUserDefined;
    /**
     * Starts empty rather than null, so the loops in addDialog and saveResume run zero times when
     * the group came back empty or the request has not returned.
     */
    private String[] arrayAdvantage = new String[0];
    private String[] arrayLanguage = new String[0];
    /**
     * 10dp converted to pixels in processLogic, used for chip spacing and icon padding.
     */
    private int spacing;
    /**
     * Kept in a field so the anonymous button handlers can dismiss the same instance.
     */
    private MFHRAlertDialog mfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jhpersonal_specialty);
        initWidget();
    }

    @Override
    protected void initWidget() {
        // Views must be bound before processLogic writes to tv_sum, and setListener needs
        // btn_add_specialty_checked, which processLogic creates, so this order is required.
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        rl_add_specialty = (RelativeLayout) findViewById(R.id.rl_add_specialty);
        rl_checked_specialty = (RelativeLayout) findViewById(R.id.rl_checked_specialty);
        btn_add_specialty = (Button) findViewById(R.id.btn_add_specialty);
        fl_checked_specialty = (FlowLayout) findViewById(R.id.fl_checked_specialty);
        mf_advantage = (MyFlowLayout) findViewById(R.id.mf_advantage);
        mf_language = (MyFlowLayout) findViewById(R.id.mf_language);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人优势");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("编辑简历");
        // tv_right serves as the save button; onClick routes it to saveResume.
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
    }

    /**
     * 处理逻辑
     */
    private void processLogic() {
        mListChecked = new ArrayList<>();
        mListDelete = new ArrayList<>();
        mListUserDefined = new ArrayList<>();
        mInitialListChecked = new ArrayList<>();
        Intent intent = getIntent();
        // Replaces the list made above with the caller's "checked" extra. getStringArrayListExtra
        // returns null when the extra is absent, and the next line dereferences it, so callers
        // must pass it.
        mListChecked = intent.getStringArrayListExtra("checked");
        // A copy, not the same reference, so later edits to mListChecked leave the snapshot used
        // by the back-button check unchanged.
        mInitialListChecked.addAll(mListChecked);
        // Converts 10dp for the current density; at density 2.0 this gives 20 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // The trailing add button is built in code because generalSelectedFlowLayout clears the
        // chip layout and re-adds this same instance after the chips on each redraw.
        btn_add_specialty_checked = new Button(this);
        // Fixed 50 x 30 dp size, with 10 dp right and bottom margins matching the gaps between
        // fixed tag labels.
        ViewGroup.MarginLayoutParams flowParams = new ViewGroup.MarginLayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        flowParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        btn_add_specialty_checked.setLayoutParams(flowParams);
        btn_add_specialty_checked.setBackgroundResource(R.mipmap.add_specialty);

        // Asynchronous: until its callback runs, the fixed arrays stay empty and no chips or fixed
        // panels are drawn.
        getSpecialty();

        // Shows the incoming count at once; every later add or remove resets it from
        // mListChecked.size().
        tv_sum.setText(mListChecked.size() + "");
    }

    /**
     * 批量获取简历个人优势各项标签
     */
    private void getSpecialty() {
        // Closed in the callback whatever the result code.
        showDialog("请稍后...");
        JSONObject params = new JSONObject();
        try {
            params.put("ownerID", PreferenceUtils.getString("userID", ""));
            // The three groups are requested in one call, joined by "$$"; TagsList has one field
            // per group name.
            params.put("group", "advantageResume$$languageResume$$userDefinedResume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/tag/multiList.json", params, false, TagsList.class, new ResultCallback<TagsList>() {
            @Override
            public void callback(TagsList response, int code, String memo, boolean success) {
                hideDialog();
                // Only code 200 with a body fills the screen; any other code shows the server memo
                // if there is one and leaves the panels empty.
                if (code == 200) {
                    if (response != null) {
                        setData(response);
                    }
                } else {
                    if (!TextUtils.isEmpty(memo)) {
                        ToastUtils.showToast(memo);
                    }
                }
            }
        });
    }

    /**
     * 给控件赋值
     *
     * @param response 后台返回的个人优势标签
     */
    private void setData(TagsList response) {
        // The visibility set here is overridden by generalSelectedFlowLayout below, which decides
        // by mListChecked rather than by the custom tags.
        if (CollectionUtil.isEmpty(response.userDefinedResume)) {
            rl_checked_specialty.setVisibility(View.GONE);
            rl_add_specialty.setVisibility(View.VISIBLE);
        } else {
            rl_checked_specialty.setVisibility(View.VISIBLE);
            rl_add_specialty.setVisibility(View.GONE);
            arrayUserDefined = new String[response.userDefinedResume.size()];
            for (int i = 0; i < arrayUserDefined.length; i++) {
                arrayUserDefined[i] = response.userDefinedResume.get(i).text;
                // Server-side custom tags are counted here so checkNumber's cap includes them, not
                // only tags added in this session.
                mListUserDefined.add(response.userDefinedResume.get(i).text);
            }
        }
        // Chips come from mListChecked, so they appear even when every group in the response is
        // empty.
        generalSelectedFlowLayout();
        if (!CollectionUtil.isEmpty(response.advantageResume)) {
            arrayAdvantage = new String[response.advantageResume.size()];
            for (int i = 0; i < arrayAdvantage.length; i++) {
                arrayAdvantage[i] = response.advantageResume.get(i).text;
            }
            // Fixed panels are drawn only when their list is non-empty. Otherwise the array stays
            // empty.
            initMyFlowLayout(arrayAdvantage, mf_advantage, mListChecked);
        }
        if (!CollectionUtil.isEmpty(response.languageResume)) {
            arrayLanguage = new String[response.languageResume.size()];
            for (int i = 0; i < arrayLanguage.length; i++) {
                arrayLanguage[i] = response.languageResume.get(i).text;
            }
            initMyFlowLayout(arrayLanguage, mf_language, mListChecked);
        }
    }

    /**
     * 标签类
     */
    private class TagsList {
        public List<ReviewTagsInfoBean> userDefinedResume;
        public List<ReviewTagsInfoBean> advantageResume;
        public List<ReviewTagsInfoBean> languageResume;
    }

    /**
     * 处理选中标签的显示
     */
    private void generalSelectedFlowLayout() {
        // With nothing selected, the plain add panel is shown instead of chips.
        if (mListChecked.size() > 0) {
            rl_checked_specialty.setVisibility(View.VISIBLE);
            rl_add_specialty.setVisibility(View.GONE);
            // Cleared and rebuilt on every call, so chip order always follows mListChecked.
            fl_checked_specialty.removeAllViews();
            for (int i = 0; i < mListChecked.size(); i++) {
                TextView childView = new TextView(this);
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                lp.horizontalSpacing = spacing;
                lp.verticalSpacing = spacing;
                childView.setLayoutParams(lp);
                childView.setText(mListChecked.get(i));
                childView.setTextSize(13);
                childView.setTextColor(Color.parseColor("#FFFFFFFF"));
                childView.setBackgroundResource(R.drawable.shape_specialty_checked_blue_bg);
                Drawable drawable = getResources().getDrawable(R.mipmap.ios_search_delete);
                // setCompoundDrawables draws with the bounds as given, so the delete icon needs
                // explicit bounds at its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                childView.setCompoundDrawables(null, null, drawable, null);
                childView.setCompoundDrawablePadding(spacing);
                fl_checked_specialty.addView(childView);

                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView curView = (TextView) v;
                        String selected = curView.getText().toString();
                        mListChecked.remove(selected);
                        // Frees a custom-tag slot for checkNumber; this does nothing for a fixed
                        // tag, which was never in this list.
                        mListUserDefined.remove(selected);
                        // Recorded for fixed tags too; saveResume strips those out before building
                        // deletions.
                        mListDelete.add(selected);
                        tv_sum.setText(mListChecked.size() + "");
                        generalSelectedFlowLayout();
                        // Fixed panels are redrawn so a removed fixed tag turns grey again; a
                        // custom tag matches nothing there.
                        initMyFlowLayout(arrayAdvantage, mf_advantage, mListChecked);
                        initMyFlowLayout(arrayLanguage, mf_language, mListChecked);
                    }
                });
            }
            // The add button always sits after the last chip.
            fl_checked_specialty.addView(btn_add_specialty_checked);
        } else {
            rl_checked_specialty.setVisibility(View.GONE);
            rl_add_specialty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        tv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_add_specialty.setOnClickListener(this);
        btn_add_specialty_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 selects the "添加" wording if the custom cap is reached.
                if (checkNumber(2)) {
                    addDialog();
                }
            }
        });
    }

    /**
     * 给FlowLayout添加Label
     *
     * @param arrayStrings 初始化给FlowLayout添加Lable
     */
    private void initMyFlowLayout(String[] arrayStrings, MyFlowLayout mfl, List<String> list) {
        // An empty array leaves the panel untouched and attaches no labels.
        if (!CollectionUtil.isArrayEmpty(arrayStrings)) {
            mfl.removeAllViews();
            // 30dp height; 0dp left and top margins; 10dp right and bottom margins.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            for (String str : arrayStrings) {
                TextView textView = new TextView(this);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, height);
                layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(13);
                textView.setText(str);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView curView = (TextView) v;
                        // Selection state is read from the text colour: grey 0xFF666666 means
                        // unselected, anything else selected. The initial loop below sets only
                        // grey or 0xFF12B7F5.
                        if (curView.getCurrentTextColor() == 0xFF666666) {
                            // Selecting goes through the 10-tag check; deselecting never does.
                            if (checkNumber(1)) {
                                curView.setTextColor(0xFF12B7F5);
                                curView.setBackgroundResource(R.drawable.shape_specialty_tag_checked);
                                mListChecked.add(curView.getText().toString());
                                tv_sum.setText(mListChecked.size() + "");
                                generalSelectedFlowLayout();
                            }
                        } else {
                            curView.setTextColor(0xFF666666);
                            curView.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
                            // Unlike removing a chip, deselecting here adds nothing to
                            // mListDelete.
                            mListChecked.remove(curView.getText().toString());
                            tv_sum.setText(mListChecked.size() + "");
                            generalSelectedFlowLayout();
                        }
                    }
                });
                if (!CollectionUtil.isEmpty(list)) {
                    for (String item : list) {
                        // Each non-matching item sets grey, and a match sets blue and stops, so
                        // the label ends blue only if str is in list. Example: with list ["A","B"]
                        // and str "B", "A" sets grey, then "B" sets blue.
                        if (str.equals(item)) {
                            textView.setTextColor(0xFF12B7F5);
                            textView.setBackgroundResource(R.drawable.shape_specialty_tag_checked);
                            break;

                        }
                        textView.setTextColor(0xFF666666);
                        textView.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
                    }
                } else {
                    textView.setTextColor(0xFF666666);
                    textView.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
                }

                mfl.addView(textView);
            }
        }
    }

    /**
     * 弹出添加自定义标签的对话框
     */
    private void addDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_addtags, null);
        ImageView iv_dismiss = (ImageView) dialogView.findViewById(R.id.iv_dismiss);
        final Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);
        final EditText edit_add_tag = (EditText) dialogView.findViewById(R.id.edit_add_tag);
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edit_add_tag.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only while the trimmed text is non-empty; its state before the
                // first edit comes from the layout.
                if (s.toString().trim().length() > 0) {
                    btn_save.setEnabled(true);
                    btn_save.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_save.setEnabled(false);
                    btn_save.setTextColor(getResources().getColor(R.color.primary_light));
                }

                super.afterTextChanged(s);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTag = edit_add_tag.getText().toString().trim();
                // The limit applies after trimming; an 11-character tag shows the toast and the
                // dialog stays open.
                if (inputTag.length() > 10) {
                    ToastUtils.showToast("最多输入10个字符");
                } else {
                    for (String str : mListChecked) {
                        // A duplicate is checked against the whole selection, fixed or custom, and
                        // leaves the dialog open.
                        if (inputTag.equals(str)) {
                            ToastUtils.showToast("标签已存在");
                            return;
                        }
                    }
                    // A typed tag that matches a fixed advantage or language tag is selected as
                    // that tag, not stored as custom. A fixed list that was empty or never loaded
                    // matches nothing.
                    for (String str : arrayAdvantage) {
                        if (inputTag.equals(str)) {
                            // Treated as a fixed tag: it is left out of mListUserDefined, so it
                            // does not count toward the custom cap, and its panel is redrawn to
                            // show it blue.
                            mListChecked.add(inputTag);
                            tv_sum.setText(mListChecked.size() + "");
                            initMyFlowLayout(arrayAdvantage, mf_advantage, mListChecked);
                            generalSelectedFlowLayout();
                            dialog.dismiss();
                            return;
                        }
                    }
                    for (String str : arrayLanguage) {
                        if (inputTag.equals(str)) {
                            mListChecked.add(inputTag);
                            tv_sum.setText(mListChecked.size() + "");
                            initMyFlowLayout(arrayLanguage, mf_language, mListChecked);
                            generalSelectedFlowLayout();
                            dialog.dismiss();
                            return;
                        }
                    }

                    // No fixed match, so it is a custom tag, added to both the selection and the
                    // custom list.
                    mListChecked.add(inputTag);
                    mListUserDefined.add(inputTag);
                    tv_sum.setText(mListChecked.size() + "");
                    generalSelectedFlowLayout();
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(dialogView);
        dialog.setOwnerActivity(PersonalSpecialtyActivity.this);
        // Only the close icon or a successful save closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // If CollectionUtil reports that both lists hold the same elements, the screen
                // closes directly; otherwise the discard prompt is built.
                if (CollectionUtil.hasSameElements(mInitialListChecked, mListChecked)) {
                    finish();
                } else {
                    showModifyDialog();
                }
                break;
            case R.id.btn_add_specialty:
                if (checkNumber(2)) {
                    addDialog();
                }
                break;
            case R.id.tv_right:
                // An empty selection is never sent.
                if (CollectionUtil.isEmpty(mListChecked)) {
                    ToastUtils.showToast("未选择任何标签");
                } else {
                    saveResume();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证不得多于10个标签
     *
     * @param type type=1:选择标签时; type=2:添加标签时
     * @return true:合格； false:不合格
     */
    private boolean checkNumber(int type) {
        // Example: with 3 custom tags and 10 selected, this returns false with the selection
        // message; with 10 custom tags it returns false whatever the selection size.
        if (CollectionUtil.isEmpty(mListUserDefined) || mListUserDefined.size() < 10) {
            if (mListChecked.size() >= 10) {
                ToastUtils.showToast("最多只能选择10个标签哦");
                return false;
            } else {
                return true;
            }
        } else {
            // type changes only the toast wording.
            if (type == 1) {
                ToastUtils.showToast("最多只能选择10个标签哦");
            } else {
                ToastUtils.showToast("最多只能添加10个标签哦");
            }
            return false;
        }
    }

    /**
     * 保存简历
     */
    private void saveResume() {
        showDialog("请稍后...");
        List<String> inflate = new ArrayList<>();
        inflate.addAll(mListChecked);
        List<String> delete = new ArrayList<>();
        delete.addAll(mListDelete);

        // Stripping every fixed tag leaves only custom tags in inflate and delete.
        // List.remove(Object) drops one occurrence per call; for example, ["A","x"] with advantage
        // tag "A" becomes ["x"].
        for (String str : arrayAdvantage) {
            if (inflate.contains(str)) {
                inflate.remove(str);
            }
            if (delete.contains(str)) {
                delete.remove(str);
            }
        }

        for (String str : arrayLanguage) {
            if (inflate.contains(str)) {
                inflate.remove(str);
            }
            if (delete.contains(str)) {
                delete.remove(str);
            }
        }

        String ownerID = PreferenceUtils.getString("userID", "");
        // Upserts fill indices 0..n-1 and deletions follow from n, so one array carries both.
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < inflate.size(); i++) {
            ReviewTagsInfoBean tagsInfoBean = new ReviewTagsInfoBean();
            tagsInfoBean.text = inflate.get(i);
            tagsInfoBean.isDel = 0;
            tagsInfoBean.group = "userDefinedResume";
            tagsInfoBean.ownerID = ownerID;
            try {
                jsonArray.put(i, new JSONObject(new Gson().toJson(tagsInfoBean)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < delete.size(); i++) {
            ReviewTagsInfoBean tagsInfoBean = new ReviewTagsInfoBean();
            tagsInfoBean.text = delete.get(i);
            tagsInfoBean.isDel = 1;
            tagsInfoBean.group = "userDefinedResume";
            tagsInfoBean.ownerID = ownerID;
            try {
                // Continues after the upserts; with 2 upserts, the first deletion goes at index 2.
                jsonArray.put(inflate.size() + i, new JSONObject(new Gson().toJson(tagsInfoBean)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String saveUserDefine = "";
        int length = inflate.size();
        // Joins custom tags with "$$" and no trailing separator: ["a","b"] gives "a$$b", and an
        // empty list gives "".
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                saveUserDefine += inflate.get(i);
            } else {
                saveUserDefine = saveUserDefine + inflate.get(i) + "$$";
            }
        }

        String saveAdvantage = "";
        // Order follows mListChecked, not arrayAdvantage.
        for (String str : mListChecked) {
            for (String item : arrayAdvantage) {
                if (item.equals(str)) {
                    saveAdvantage = saveAdvantage + str + "$$";
                }
            }
        }
        // Trims the trailing "$$": "x$$y$$" becomes "x$$y". With no match, the string stays empty.
        if (saveAdvantage.indexOf("$$") > 0) {
            saveAdvantage = saveAdvantage.substring(0, saveAdvantage.length() - 2);
        }

        String saveLang = "";
        for (String str : mListChecked) {
            for (String item : arrayLanguage) {
                if (item.equals(str)) {
                    saveLang = saveLang + str + "$$";
                }
            }
        }
        // Same trimming as for saveAdvantage, applied to the language string.
        if (saveLang.indexOf("$$") > 0) {
            saveLang = saveLang.substring(0, saveLang.length() - 2);
        }

        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("customSelfLabel", saveUserDefine);
            params.put("advantage", saveAdvantage);
            params.put("language", saveLang);
            params.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag array is sent only after this request returns 200. Any other code shows the
        // message and keeps the screen open with nothing sent to the tag endpoint.
        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/user/saveJHInfo.json", params, false, null, new ResultCallback() {
            @Override
            public void callback(Object response, int code, String message, boolean isCache) {
                // The progress dialog closes here, before saveTags, which opens none.
                hideDialog();
                if (code == 200) {
                    saveTags(jsonArray);
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    /**
     * 批量更新/添加简历个人优势各项标签
     */
    private void saveTags(final JSONArray jsonArray) {
        UserApi.getInstance(getApplicationContext()).getWithJsonArray("/member/tag/multiUpsert.json", jsonArray, false, null, new ResultCallback() {
            @Override
            public void callback(Object response, int code, String memo, boolean success) {
                // Both branches return the selection as "mListChecked" with RESULT_OK and close
                // the screen; failure only adds the memo toast.
                if (code == 200) {
                    ToastUtils.showToast("保存成功");
                    Intent intent = new Intent(PersonalSpecialtyActivity.this, EditResumeActivity.class);
                    intent.putStringArrayListExtra("mListChecked", mListChecked);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(memo)) {
                        ToastUtils.showToast(memo);
                    }
                    Intent intent = new Intent(PersonalSpecialtyActivity.this, EditResumeActivity.class);
                    intent.putStringArrayListExtra("mListChecked", mListChecked);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 未保存退出提示弹框
     */
    private void showModifyDialog() {
        // A new dialog is built on each back press with unsaved changes. "放弃" closes the screen;
        // "再想想" only dismisses the dialog.
        mfDialog = new MFHRAlertDialog(this);
        mfDialog.setMessage("填写内容没有保存\n是否放弃？");
        mfDialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfDialog.dismiss();
                PersonalSpecialtyActivity.this.finish();
            }
        });
        mfDialog.setNegativeButton("再想想", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfDialog.dismiss();
            }
        });
    }
}
