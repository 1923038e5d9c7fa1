/*
 * Lets the user pick company welfare tags from three server-supplied groups (salary, work
 * environment, more), with at most 8 picked across all groups, and hands the picks back to the
 * calling screen. onCreate reads the incoming tag string and the three comma-joined strings saved
 * in preferences, then runs initWidget and getSpecialty. The request callback feeds initData,
 * which builds the tag lists and calls initView; initView builds one FlowLayout per group. Each
 * group's checked list is compared with its saved string to decide whether leaving needs a prompt
 * and whether saving writes anything.
 */
package com.mf.mfhr.ui.activity.hr;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewTagsInfoBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyTemptationActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBack;


    private TextView mTitle;
    private TextView mSave;

    /**
     * Tag text passed in by the caller under "preTemptations", with groups joined by "$$"; it is
     * set to "" when absent or equal to the placeholder value checked in onCreate.
     */
    private String mPreTemptations;

    private TextView tv_count;

    private List<String> salaryTags;
    private List<String> workTags;
    private List<String> moreTags;
    /**
     * Labels currently picked in each group; generalFlowLayout receives one of these lists and
     * adds or removes labels as the user taps them.
     */
    private List<String> checkedSalaryTags = new ArrayList<String>();
    private List<String> checkedWorkTags = new ArrayList<String>();
    private List<String> checkedMoreTags = new ArrayList<String>();
    private MCHRAlertDialog dialog;
    private int spacing;
    /**
     * Comma-joined picks per group, loaded from preferences in onCreate and filled from
     * mPreTemptations in initData when empty; compared against listToString of the checked lists
     * to detect unsaved changes.
     */
    private String saveSalaryTags;
    private String saveWorkTags;
    private String saveMoreTags;

    /**
     * Response model for the tag request; the field names match the three group names sent in
     * getSpecialty.
     */
    private class TagsList {
        public List<ReviewTagsInfoBean> salaryWelfareCompany;
        public List<ReviewTagsInfoBean> enviromentCompany;
        public List<ReviewTagsInfoBean> moreWelfareCompany;
    }

    /**
     * True only when nothing is picked in any of the three groups.
     */
    private boolean checkTagsIsEmpty() {

        boolean isEmpty = false;

        if (CollectionUtil.isEmpty(checkedSalaryTags) && CollectionUtil.isEmpty(checkedWorkTags) && CollectionUtil.isEmpty(checkedMoreTags)) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Hides the group's header and flow when it has no tags; otherwise rebuilds one tappable label
     * per tag, checked if its text occurs anywhere inside savedTemptation. Checking uses
     * String.contains, so a tag that is a substring of a saved tag also starts checked.
     */
    private void generalFlowLayout(FlowLayout flowLayout, final LinearLayout linearLayout,
                                   List<String> list, String savedTemptation, final List<String> checkedList) {
        if (list == null || list.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            return;

        } else {
            linearLayout.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();

            int maxCount = list.size();
            for (int i = 0; i < maxCount; i++) {
                // Building stops at the first empty tag text, so tags after it are not shown.
                if (TextUtils.isEmpty(list.get(i))) {
                    break;
                }
                final TextView mTvLabel = new TextView(this);
                FlowLayout.LayoutParams mRightLayout = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT);
                mRightLayout.horizontalSpacing = spacing;
                mRightLayout.verticalSpacing = spacing;
                mTvLabel.setLayoutParams(mRightLayout);
                mTvLabel.setText(list.get(i));
                mTvLabel.setTextSize(13f);
                // Starting picks are recorded in checkedList here, so the total count and the
                // unsaved-change check include them before any tap.
                if (savedTemptation.contains(list.get(i))) {
                    mTvLabel.setTextColor(0xff12B7F5);
                    mTvLabel.setBackgroundResource(R.drawable.flow_bg_checked);
                    checkedList.add(list.get(i));
                } else {
                    mTvLabel.setTextColor(0xff666666);
                    mTvLabel.setBackgroundResource(R.drawable.flow_bg_normal);
                    checkedList.remove(list.get(i));
                }

                flowLayout.addView(mTvLabel);

                mTvLabel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView text = (TextView) v;

                        // Checked state is read from the label's text color: grey means unchecked,
                        // and any other color is treated as checked.
                        if (text.getCurrentTextColor() == 0xff666666) {
                            // The limit of 8 counts picks from all three groups, because every
                            // label's listener reads the shared fields rather than only its own
                            // group's list.
                            if (checkedSalaryTags.size() + checkedWorkTags.size() + checkedMoreTags.size() >= 8) {
                                ToastUtils.showToast("公司福利最多可选8个");
                                return;
                            }
                            text.setTextColor(0xff12B7F5);
                            text.setBackgroundResource(R.drawable.flow_bg_checked);
                            checkedList.add(text.getText().toString().trim());
                        } else {
                            text.setTextColor(0xff666666);
                            text.setBackgroundResource(R.drawable.flow_bg_normal);
                            checkedList.remove(text.getText().toString().trim());
                        }

                        // Shows the running total over all groups after each tap.
                        tv_count.setText(checkedSalaryTags.size() + checkedWorkTags.size() + checkedMoreTags.size() + "");
                    }
                });
            }
        }

    }


    private void getSpecialty() {
        // The progress dialog is hidden in the callback on both success and failure.
        showDialog("请稍后...");
        JSONObject object = new JSONObject();
        try {
            object.put("ownerID", PreferenceUtils.get("userID", ""));
            // Asks for all three groups in one request, with names joined by "$$".
            object.put("group", "salaryWelfareCompany$$enviromentCompany$$moreWelfareCompany");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        UserApi.getInstance(getApplicationContext()).getWithJsonObject(
                "/member/tag/multiList.json", object,
                false,
                TagsList.class, new ResultCallback<TagsList>() {

                    @Override
                    public void callback(TagsList result, int errCode,
                                         String message, boolean isSucceed) {
                        hideDialog();
                        // Only errCode 200 counts as success; a null result then leaves the screen
                        // empty, and any other code shows the server message if there is one.
                        if (errCode == 200) {

                            if (result != null) {
                                initData(result);
                            }
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(message);
                        }
                    }
                });
    }

    /**
     * Turns each group's beans into plain text lists; empty or null groups become empty lists,
     * which generalFlowLayout hides.
     */
    private void initData(TagsList tags) {

        salaryTags = new ArrayList<String>();
        if (!CollectionUtil.isEmpty(tags.salaryWelfareCompany)) {
            for (ReviewTagsInfoBean bean : tags.salaryWelfareCompany) {
                salaryTags.add(bean.text);
            }
        }

        workTags = new ArrayList<String>();
        if (!CollectionUtil.isEmpty(tags.enviromentCompany)) {
            for (ReviewTagsInfoBean bean : tags.enviromentCompany) {
                workTags.add(bean.text);
            }
        }

        moreTags = new ArrayList<String>();
        if (!CollectionUtil.isEmpty(tags.moreWelfareCompany)) {
            for (ReviewTagsInfoBean bean : tags.moreWelfareCompany) {
                moreTags.add(bean.text);
            }
        }
        // When a group has no saved string, it is built from the tags that occur in the incoming
        // text. Example: mPreTemptations "A$$B" and salaryTags [A, C] give "A," and then "A" once
        // the trailing comma is removed.
        if (!TextUtils.isEmpty(mPreTemptations)) {
            if (TextUtils.isEmpty(saveSalaryTags)) {
                for (String tag : salaryTags) {
                    if (mPreTemptations.contains(tag)) {
                        saveSalaryTags += tag + ",";
                    }
                }
                // indexOf greater than 0 means at least one tag was appended, so the last
                // character is the trailing comma. An empty string is left as it is.
                if (saveSalaryTags.indexOf(",") > 0)
                    saveSalaryTags = saveSalaryTags.substring(0, saveSalaryTags.length() - 1);
            }

            if (TextUtils.isEmpty(saveWorkTags)) {
                for (String tag : workTags) {
                    if (mPreTemptations.contains(tag)) {
                        saveWorkTags += tag + ",";
                    }
                }
                if (saveWorkTags.indexOf(",") > 0)
                    saveWorkTags = saveWorkTags.substring(0, saveWorkTags.length() - 1);
            }


            if (TextUtils.isEmpty(saveMoreTags)) {
                for (String tag : moreTags) {
                    if (mPreTemptations.contains(tag)) {
                        saveMoreTags += tag + ",";
                    }
                }
                if (saveMoreTags.indexOf(",") > 0)
                    saveMoreTags = saveMoreTags.substring(0, saveMoreTags.length() - 1);
            }

        }
        initView();
    }


    /**
     * Must run after initData, since it reads the tag lists and saved strings that initData fills.
     */
    private void initView() {

        FlowLayout salary = (FlowLayout) findViewById(R.id.fl_tags_salary);
        final LinearLayout ll_salary = (LinearLayout) findViewById(R.id.ll_tags_salary);

        generalFlowLayout(salary, ll_salary, salaryTags, saveSalaryTags, checkedSalaryTags);

        FlowLayout work = (FlowLayout) findViewById(R.id.fl_tags_work);
        final LinearLayout ll_work = (LinearLayout) findViewById(R.id.ll_tags_work);
        generalFlowLayout(work, ll_work, workTags, saveWorkTags, checkedWorkTags);

        FlowLayout more = (FlowLayout) findViewById(R.id.fl_tags_more);
        final LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_tags_more);
        generalFlowLayout(more, ll_more, moreTags, saveMoreTags, checkedMoreTags);
    }

    /**
     * Joins with commas and no trailing comma: [A, B] gives "A,B" and an empty list gives "". The
     * order of picks matters when the result is compared with a saved string.
     */
    private String listToString(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            if (i != list.size() - 1) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Builds the discard prompt: the positive button closes both the dialog and the activity, and
     * the negative button closes only the dialog.
     */
    private void showModifyDialog() {
        dialog = new MCHRAlertDialog(this);
        dialog.setMessage("选择标签内容没有保存\n是否放弃？");
        dialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initWidget() {
        mBack = (TextView) findViewById(R.id.tv_back);
        mBack.setText("公司信息");
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("公司福利");
        mSave = (TextView) findViewById(R.id.tv_right);
        tv_count = (TextView) findViewById(R.id.tv_count);

        mSave.setVisibility(View.VISIBLE);
        mSave.setOnClickListener(this);

        // Converts 10dp to pixels for the gap between labels.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

        // Sets the first count shown from the incoming text before the request returns. Example:
        // "A$$B$$C" splits into 3; text without "$$" shown after its first character counts as 1.
        if (!TextUtils.isEmpty(mPreTemptations)) {
            if (mPreTemptations.indexOf("$$") > 0) {
                String[] tags = mPreTemptations.split("\\$\\$");
                tv_count.setText(tags.length + "");
            } else {
                tv_count.setText("1");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:

                // Leaves at once when nothing is picked or every group matches its saved string;
                // otherwise asks before discarding.
                if (checkTagsIsEmpty() || (saveSalaryTags.equalsIgnoreCase(listToString(checkedSalaryTags))
                && saveWorkTags.equalsIgnoreCase(listToString(checkedWorkTags))
                && saveMoreTags.equalsIgnoreCase(listToString(checkedMoreTags)))) {
                    finish();
                } else {
                    showModifyDialog();
                }
                break;
            case R.id.tv_right:

                if (checkTagsIsEmpty()) {
                    ToastUtils.showToast("请选择公司福利标签");
                } else {

                    // Unchanged picks close the screen without setting a result.
                    if (saveSalaryTags.equalsIgnoreCase(listToString(checkedSalaryTags))
                            && saveWorkTags.equalsIgnoreCase(listToString(checkedWorkTags))
                            && saveMoreTags.equalsIgnoreCase(listToString(checkedMoreTags))){
                        finish();
                        return;
                    }
                    List<String> checkedTags = new ArrayList<String>();
                    String salaryTags = listToString(checkedSalaryTags);

                    // Only groups whose joined picks differ from their saved string are written
                    // back to preferences.
                    if (!saveSalaryTags.equalsIgnoreCase(salaryTags))
                        PreferenceUtils.put("saveSalaryTags", salaryTags);
                    checkedTags.addAll(checkedSalaryTags);
                    String workTags = listToString(checkedWorkTags);

                    if (!saveWorkTags.equalsIgnoreCase(workTags))
                        PreferenceUtils.put("saveWorkTags", workTags);
                    checkedTags.addAll(checkedWorkTags);
                    String moreTags = listToString(checkedMoreTags);

                    if (!saveMoreTags.equalsIgnoreCase(moreTags))
                        PreferenceUtils.put("saveMoreTags", moreTags);
                    checkedTags.addAll(checkedMoreTags);

                    // The total is stored so other screens can read it from preferences.
                    PreferenceUtils.put("saveTagsCount", Integer.valueOf(checkedSalaryTags.size() + checkedWorkTags.size()
                            + checkedMoreTags.size()));

                    Bundle bundle = new Bundle();
                    bundle.putInt("temptation", checkedSalaryTags.size() + checkedWorkTags.size()
                            + checkedMoreTags.size());
                    // The caller receives the total under "temptation" and the combined list, in
                    // the order salary, work, more, under "tags", added to the intent that started
                    // this activity.
                    bundle.putStringArrayList("tags", (ArrayList<String>) checkedTags);
                    this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_temptation);
        mPreTemptations = getIntent().getStringExtra("preTemptations");
        if (mPreTemptations == null || "必填".equals(mPreTemptations)) {
            mPreTemptations = "";
        }

        // Saved picks from an earlier save; when empty, initData rebuilds them from
        // mPreTemptations.
        saveSalaryTags = PreferenceUtils.get("saveSalaryTags", "");

        saveWorkTags = PreferenceUtils.get("saveWorkTags", "");

        saveMoreTags = PreferenceUtils.get("saveMoreTags", "");

        initWidget();
        // Runs after initWidget so tv_count and spacing are set before the callback builds the
        // labels.
        getSpecialty();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press event (repeat count 0) with the same rule as the back
        // button, and returns true so the default back action does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (checkTagsIsEmpty() || (saveSalaryTags.equalsIgnoreCase(listToString(checkedSalaryTags))
                    && saveWorkTags.equalsIgnoreCase(listToString(checkedWorkTags))
                    && saveMoreTags.equalsIgnoreCase(listToString(checkedMoreTags)))) {
                finish();
            } else {
                showModifyDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
