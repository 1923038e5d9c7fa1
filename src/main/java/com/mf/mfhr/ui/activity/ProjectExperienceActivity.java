/*
 * Edits one project-experience entry of a resume: a new entry when the "position" extra is -1,
 * otherwise the entry at that index. The whole project list comes in as a JSON string inside the
 * serialized resume bean and is parsed into jsonArray. Every save or delete sends the complete
 * array back through UserApi and finishes with RESULT_OK on status 200. Name, role and description
 * are edited in EditInfoActivity and come back through onActivityResult, while start and end
 * months come from a two-wheel bottom dialog. Any change raises updateTag, which makes leaving ask
 * for confirmation, and each click records a statistics event whose code depends on add or edit
 * mode.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPersonProjectExperience;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**  
* @Description: 项目经验
*/
public class ProjectExperienceActivity extends BaseActivity implements OnClickListener {

    /** 跳转requestCode */
    private static final int REQUEST_CODE_PRONAME = 1;
    /**
     * These request codes are matched again in onActivityResult to decide which field the returned
     * info value updates.
     */
    private static final int REQUEST_CODE_ROLE = 2;
    private static final int REQUEST_CODE_DESCRIBE = 3;

    private TextView tvTitle, tv_back; // 标题
    private Button btn_project_delete; // 删除

    /**
     * -1 means a new entry is being added; any other value is the index of the edited entry in
     * jsonArray. The local variable of the same name in showOptionsDialog shadows this field and
     * never changes it.
     */
    private int position = -1;
    private RelativeLayout rl_project_name, rl_project_role, rl_project_describe;
    private TextView tv_project_name, tv_project_role, tv_project_describe, tv_project_time_start,
            tv_project_time_stop;
    private ImageView iv_project_describe;

    /** 项目经验列表 */
    private JsonArray jsonArray;
    /**
     * Shared Gson that parses the list string into jsonArray and turns each validated bean back
     * into a JSON tree for insertion.
     */
    private Gson gson;
    
    /**
     * Set by monitoring as soon as one edited value differs from the previous one, and never
     * cleared; while true, the back label and back key show the discard dialog instead of closing.
     */
    private boolean updateTag; // 更新标识
    /**
     * Becomes true after the first successful checkInfo in add mode, so a later save (for example
     * after a failed request) overwrites the entry inserted at index 0 instead of inserting a
     * second copy.
     */
    private boolean added;
    private MCHRAlertDialog dialog;
    private ReviewResumeBean resumeBean;
    /**
     * Holds the description text itself; the screen shows only a placeholder or an icon for it, so
     * checkInfo, the editor launch and onActivityResult read this field rather than a TextView.
     */
    private String  mDescribe = "";
    /**
     * When equal to "ResumePreviewActivity", the back label changes and the success result intent
     * names ResumePreviewActivity instead of EditResumeActivity.
     */
    private String mClass_flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectexperience);
        initWidget();
    }

    @Override
    protected void initWidget() {
        // findViewById must run first because processLogic writes to tv_back and
        // btn_project_delete, and setListener attaches to the same views.
        findViewById();
        processLogic();
        setListener();
    }

    /**@Title: findViewById
     * @Description: 初始化组件
     */
    private void findViewById() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("编辑简历");
        tv_back.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("项目经验");

        // The right-hand title view serves as the save action; onClick routes it through checkInfo
        // and then updateResume.
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        btn_project_delete = (Button) findViewById(R.id.btn_project_delete);

        rl_project_name = (RelativeLayout) findViewById(R.id.rl_project_name);
        rl_project_role = (RelativeLayout) findViewById(R.id.rl_project_role);
        rl_project_describe = (RelativeLayout) findViewById(R.id.rl_project_describe);

        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_project_role = (TextView) findViewById(R.id.tv_project_role);
        tv_project_describe = (TextView) findViewById(R.id.tv_project_describe);
        tv_project_time_start = (TextView) findViewById(R.id.tv_project_time_start);

        tv_project_time_stop = (TextView) findViewById(R.id.tv_project_time_stop);

        iv_project_describe = (ImageView) findViewById(R.id.iv_project_describe);

    }

    /**  
    * @Title: processLogic  
    * @Description: 逻辑处理
    */
    private void processLogic() {
        // A missing extra falls back to -1, which puts the screen in add mode.
        position = getIntent().getIntExtra("position", -1);
        // 获取简历信息
        resumeBean = (ReviewResumeBean) getIntent().getSerializableExtra("RESUME");
        mClass_flag = getIntent().getStringExtra("class_flag");
        gson = new Gson();
            // Without a resume bean jsonArray stays null; in add mode checkInfo then creates a
            // fresh array, while in edit mode setDatas leaves the form empty.
            if (resumeBean != null) {
                jsonArray = gson.fromJson(resumeBean.personExperienceProject, JsonArray.class);
            }
        if("ResumePreviewActivity".equals(mClass_flag)){
            tv_back.setText("简历预览");
        }
        // In add mode there is no stored entry to remove, so the delete button is hidden.
        if (position != -1) {
            setDatas();
        } else {
            btn_project_delete.setVisibility(View.GONE);
        }
    }

    /**  
    * @Title: setDatas  
    * @Description: 设置数据
    */
    private void setDatas() {
        if (jsonArray != null) {
            Gson gson = new Gson();
            // position must be a valid index into jsonArray here, since JsonArray.get throws for
            // an index outside the array.
            ReviewPersonProjectExperience projectBean = gson.fromJson(jsonArray.get(position), ReviewPersonProjectExperience.class);
            tv_project_name.setText(projectBean.projectName);
            tv_project_role.setText(projectBean.projectRole);
            // Only the presence of a description is shown: the placeholder text when it is empty,
            // the icon otherwise.
            mDescribe = projectBean.projectDesc;
            if(TextUtils.isEmpty(mDescribe)){
                iv_project_describe.setVisibility(View.GONE);
                tv_project_describe.setVisibility(View.VISIBLE);
            }else{
                tv_project_describe.setVisibility(View.GONE);
                iv_project_describe.setVisibility(View.VISIBLE);
            }
            
            // A stored value such as 2015-06 is shown as 2015年06月; indexOf must be above 0, so a
            // value with no dash or starting with one is shown as stored, or blank when empty.
            if(projectBean.startTime.indexOf("-")>0){
                tv_project_time_start.setText(projectBean.startTime.replace("-", "年")+"月");
            }else{
                tv_project_time_start.setText(TextUtils.isEmpty(projectBean.startTime)?"":projectBean.startTime);
            }
            // Any end time containing 9999 is shown as 至今, matching the 9999-01-01 that checkInfo
            // stores for that choice.
            if(projectBean.endTime.contains("9999")){
                tv_project_time_stop.setText("至今");
            }else if(projectBean.endTime.indexOf("-")>0){
                tv_project_time_stop.setText(projectBean.endTime.replace("-", "年")+"月");
            }else{
                tv_project_time_stop.setText(projectBean.endTime);
            }
            // In edit mode the array holds at least the edited entry, so this branch shows the
            // delete button.
            if (jsonArray.size() >= 1) {
                btn_project_delete.setVisibility(View.VISIBLE);
            } else {
                btn_project_delete.setVisibility(View.GONE);
            }
        }
    }

    /**  
    * @Title: setListener  
    * @Description: 设置监听
    */
    private void setListener() {
        btn_project_delete.setOnClickListener(this);

        rl_project_name.setOnClickListener(this);
        rl_project_role.setOnClickListener(this);
        rl_project_describe.setOnClickListener(this);

        tv_project_time_start.setOnClickListener(this);
        tv_project_time_stop.setOnClickListener(this);

    }

    /* (非 Javadoc) 
    * <p>Title: onClick</p> 
    * <p>Description: 监听实现</p> 
    * @param v 
    * @see android.view.View.OnClickListener#onClick(android.view.View) 
    */
    @Override
    public void onClick(View v) {
        // Every branch first records a click statistic and stores its code under spm_origin,
        // choosing the add-mode code when position is -1 and the edit-mode code otherwise.
        switch (v.getId()) {
            case R.id.tv_back: // 编辑简历
            	if(position==-1){//添加
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.2.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.2.1");
            	}else{//编辑
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.2.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.2.1");
            	}
                // 判断是否更新
                if (updateTag) {
                    // Unsaved changes go through the discard dialog; without any, the screen
                    // closes at once.
                    showModifyDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right: // 保存
            	if(position==-1){//添加
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.3.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.2.1");
            	}else{//编辑
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.3.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.2.1");
            	}
                // checkInfo both validates the form and writes the entry into jsonArray, so
                // updateResume only runs once the list already holds the new values.
                if (checkInfo()) {
                    this.updateResume();
                }
                break;
            case R.id.btn_project_delete: // 删除
            	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.9.1","clk","");
            	PreferenceUtils.put("spm_origin", ".11.6.9.1");
                this.showDelete();
                break;
            case R.id.rl_project_name: // 项目名称
            	if(position==-1){//添加
            		CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.4.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.4.1");
            	}else{//编辑
            		CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.4.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.4.1");
            	}
                // EditInfoActivity receives a type code, the current page title and the current
                // value; its reply returns to onActivityResult under REQUEST_CODE_PRONAME.
                Intent intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", 17);
                intent.putExtra("preTitlte", tvTitle.getText());
                intent.putExtra("preInfo", tv_project_name.getText().toString().trim());
                this.startActivityForResult(intent, REQUEST_CODE_PRONAME);
                break;
            case R.id.rl_project_role: // 项目角色
            	if(position==-1){//添加
            		CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.5.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.5.1");
            	}else{//编辑
            		CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.5.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.5.1");
            	}
                // Same editor with a different type code; the reply arrives under
                // REQUEST_CODE_ROLE and replaces the role text.
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", 18);
                intent.putExtra("preTitlte", tvTitle.getText());
                intent.putExtra("preInfo", tv_project_role.getText().toString().trim());
                this.startActivityForResult(intent, REQUEST_CODE_ROLE);
                break;
            case R.id.rl_project_describe: // 项目描述
            	if(position==-1){//添加
            		CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.6.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.6.1");
            	}else{//编辑
            		CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.6.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.6.1");
            	}
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", 19);
                intent.putExtra("preTitlte", tvTitle.getText());
                // The description is passed from mDescribe because tv_project_describe holds only
                // placeholder text, not the description.
                intent.putExtra("preInfo", mDescribe);
                this.startActivityForResult(intent, REQUEST_CODE_DESCRIBE);
                break;
            case R.id.tv_project_time_stop:
            	if(position==-1){//添加
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.8.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.8.1");
            	}else{//编辑
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.8.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.8.1");
            	}
                // Both time fields use option set 0, the only one showOptionsDialog fills; the
                // TextView passed in decides which field is edited and which one it is checked
                // against.
                this.showOptionsDialog(0, tv_project_time_stop);
                break;
            case R.id.tv_project_time_start:
            	if(position==-1){//添加
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.7.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.7.7.1");
            	}else{//编辑
                	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.7.1","clk","");
                	PreferenceUtils.put("spm_origin", ".11.6.7.1");
            	}
                this.showOptionsDialog(0, tv_project_time_start);
                break;
        }
    }

    /**
     * @param preInfo 
     * @Title monitoring
     * @Description 判断是否更新过
     */
    private void monitoring(String preInfo, String nowInfo) {
        // Once set, the flag stays true; preInfo must not be null because equals is called on it.
        // Argument order does not matter, since only inequality is tested.
        if (!updateTag) {
            if (!preInfo.equals(nowInfo)) {
                updateTag = true;
            }
        }
    }

    /**
     * @Title updateResume
     * @Description 调用接口，提交更新信息
     */
    private void updateResume() {
        // The progress dialog stays up until the callback calls hideDialog, whatever the status.
        showDialog("请稍后...");
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PreferenceUtils.get("userID",""));
            // The request always carries every project entry in jsonArray, not only the one edited
            // on this screen.
            object.put("personExperienceProject", jsonArray);
            object.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(ProjectExperienceActivity.this.getApplicationContext()).postWithJsonObject("/member/personexperience/save.json", object,
                false, null, new ResultCallback() {

                    @Override
                    public void callback(Object data, int status, String msg, boolean isFromCache) {
                    	hideDialog();
                        // On 200 the caller gets RESULT_OK with an intent naming the screen chosen
                        // by mClass_flag, and this screen closes; other statuses keep it open and
                        // show msg only when it is not empty.
                        if (status == 200) {
                            Intent intent;
                            if("ResumePreviewActivity".equals(mClass_flag)){
                                intent = new Intent(ProjectExperienceActivity.this,ResumePreviewActivity.class);
                                setResult(RESULT_OK, intent);
                            }else{
                                intent = new Intent(ProjectExperienceActivity.this,EditResumeActivity.class);
                                setResult(RESULT_OK, intent);
                            }
                            ProjectExperienceActivity.this.finish();
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }
                });
    }

    /**  
     * @Title: checkInfo  
     * @Description:  检查数据
     */
    private boolean checkInfo() {
        // Checks run in form order and stop at the first failure with a toast: name, role,
        // description, then both times.
        boolean flag = true;
        ReviewPersonProjectExperience bean = new ReviewPersonProjectExperience();
        String proName = tv_project_name.getText().toString().trim();
        if (TextUtils.isEmpty(proName)) {
            flag = false;
            ToastUtils.showToast("请填写项目名称");
            return flag;
        } else {
            bean.projectName = proName;
        }
        String proRole = tv_project_role.getText().toString().trim();
        if (TextUtils.isEmpty(proRole)) {
            flag = false;
            ToastUtils.showToast("请填写项目角色");
            return flag;
        } else {
            bean.projectRole = proRole;
        }
        String proDescribe = mDescribe;
        if (TextUtils.isEmpty(proDescribe)) {
            flag = false;
            ToastUtils.showToast("请填写项目描述");
            return flag;
        } else {
            bean.projectDesc = proDescribe;
        }
        String proTimeStart = tv_project_time_start.getText().toString().trim();
        String proTimeStop = tv_project_time_stop.getText().toString().trim();
        if (TextUtils.isEmpty(proTimeStart) || TextUtils.isEmpty(proTimeStop)) {
            flag = false;
            ToastUtils.showToast("请填写时间段");
            return flag;
        } else {
            // The range check is delegated to checkTime on a new AddWorkExperienceActivity
            // instance; on failure this method shows no toast of its own and leaves jsonArray
            // untouched.
            AddWorkExperienceActivity activity = new AddWorkExperienceActivity();
            if (activity.checkTime(proTimeStart, proTimeStop)) {
                // Shown text such as 2015年6月 becomes 2015-6 before CommonUtils.conversionDate; 至今
                // is stored as 9999-01-01, which setDatas turns back into 至今.
                bean.startTime = CommonUtils.conversionDate(proTimeStart.replace("年", "-").replace("月", ""));
                if("至今".equals(proTimeStop)){
                    bean.endTime = "9999-01-01";
                }else{
                    bean.endTime = CommonUtils.conversionDate(proTimeStop.replace("年", "-").replace("月", ""));
                }
            } else {
                flag = false;
                return flag;
            }
        }

        // Add mode puts the new entry first. Example: with [A, B], the first save builds [N, A, B]
        // and sets added; a second save after a failed request replaces index 0, giving [N2, A, B]
        // rather than [N2, N, A, B].
        if (position == -1) {
            if (added) {
                jsonArray.set(0, gson.toJsonTree(bean));
            } else if (jsonArray != null && jsonArray.size() > 0) {
                JsonArray itemJsonArray = new JsonArray();
                itemJsonArray.add(gson.toJsonTree(bean));
                for (int i = 0; i < jsonArray.size(); i++) {
                    itemJsonArray.add(jsonArray.get(i));
                }
                jsonArray = itemJsonArray;
            } else {
                // A null or empty list becomes a one-entry array holding only the new bean.
                jsonArray = new JsonArray();
                jsonArray.add(gson.toJsonTree(bean));
            }
            added = true;
        } else {
            // Edit mode replaces the entry in place, so the list order is kept.
            jsonArray.set(position, gson.toJsonTree(bean));
        }
        return flag;
    }

    /**  
     * @Title: showDelete  
     * @Description: 显示是否删除
     */
    private void showDelete() {
        // The dialog field is shared with showModifyDialog; each call replaces it, and the button
        // listeners dismiss whichever instance is current.
        dialog = new MCHRAlertDialog(this);
        dialog.setMessage(getString(R.string.delete_sure));
        dialog.setNegativeButton(getString(R.string.cancel), new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.delete), new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The delete button is hidden in add mode, and this check keeps a -1 index from
                // reaching remove.
                if (position != -1) {
                    // Deletion works on a copy: the entry is removed from a new array,
                    // updateResume puts that copy into the request body, and the field then points
                    // back at the full list. If the request fails and the screen stays open,
                    // jsonArray still holds the entry.
                    JsonArray kept = jsonArray;
                    jsonArray = new JsonArray();
                    jsonArray.addAll(kept);
                    jsonArray.remove(position);
                    ProjectExperienceActivity.this.updateResume();
                    jsonArray = kept;
                }
            }
        });
    }

    /**  
     * @Title: showModifyDialog  
     * @Description:  已修改但未保存是否取消修改
     */
    private void showModifyDialog() {
        // The positive choice discards edits by closing the screen; the negative one only closes
        // the dialog and keeps the form as it is.
        dialog = new MCHRAlertDialog(this);
        dialog.setMessage("填写内容没有保存\n是否放弃？");

        dialog.setPositiveButton("放弃", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("再想想", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出确定对话框 包含两个滚轮
     */
    private List<String> mProvince;
    /**
     * Year labels (with 至今 first for the end field) and month labels 1月 to 12月, rebuilt on each
     * showOptionsDialog call and read by its listeners.
     */
    private List mCity;
    /**
     * adapter drives the year wheel and cityAdapter the month wheel; the listeners read these
     * fields at event time, so a rebuilt cityAdapter takes effect in them at once.
     */
    private WheelTextViewAdapter adapter, cityAdapter;

    /**
     * number selects the option set and only 0 is handled; textView is both the field that
     * receives the confirmed text and the one whose current text preselects the wheels.
     */
    private void showOptionsDialog(final int number, final TextView textView) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        // This local shadows the position field and only holds the initial row of the year wheel.
        int position = 0;
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);

        final WheelView wvInfo = (WheelView) contentView.findViewById(R.id.wv_info);
        final WheelView wvInfoSecondary = (WheelView) contentView.findViewById(R.id.wv_info_secondary);

        wvInfo.setVisibleItems(5);
        switch (number) {

            case 0: {
                Calendar cal = Calendar.getInstance();
                int toYear = cal.get(Calendar.YEAR);
                
                tvTitle.setText("时间段");
                wvInfoSecondary.setVisibility(View.VISIBLE);
                wvInfoSecondary.setVisibleItems(5);
                
                if(textView.equals(tv_project_time_start)){
                    tvTitle.setText("开始时间");
                }else{
                    tvTitle.setText("结束时间");
                }
                int startYear;
                try {
                    // The earliest year offered is the birth year plus 15: a birth date starting
                    // 1990年 or 1990- gives 2005. Any parse failure, a null resume bean included,
                    // falls back to 1985 and so to 2000.
                    startYear = Integer.parseInt((resumeBean.birthDate.replace("年", "-")).split("-")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    startYear = 1985;
                }
               
                mProvince = new ArrayList<String>();
                // Only the end field gets 至今, placed at index 0 above the newest year.
                if(textView.getId() == R.id.tv_project_time_stop){
                    mProvince.add("至今");
                }
                // Years run from the current one downward, so row 0 is the newest year, or 至今 for
                // the end field.
                for (int i = toYear; i >= startYear+15; i--) {
                    mProvince.add(i + "年");
                }
                mCity = new ArrayList();
                for (int i = 1; i <= 12; i++) {
                    mCity.add(i + "月");
                }
                String time = textView.getText().toString().trim();
                String[] times;
                // Text such as "2015年06月" becomes "2015-06月" and then splits into "2015" and "06月".
                // The second part, without its leading zero, matches the month labels in mCity.
                if(time.indexOf("年")>-1){
                   times = time.replace("年", "-").split("-");
                }else{
                    // Text without 年, such as an empty field or 至今, preselects the earliest year
                    // and 1月.
                    times = new String[2];
                    times[0] = (startYear+15)+"";
                    times[1] = "1月";
                }
                
                int index0;
                if("至今".equals(time)){
                    index0 = mProvince.indexOf("至今");
                }else{
                    index0 = mProvince.indexOf(times[0] + "年");
                }
                
                // A year not in the list, for example one older than the range, falls back to the
                // first row.
                index0 = index0 < 0 ? 0 :index0;
                int index1 = 0;
                if(times.length>1){
                    index1 = mCity.indexOf(times[1].replaceFirst("^0", ""));
                }
                position = index0;
                
                adapter = new WheelTextViewAdapter(this, mProvince, index0);
                // When the field shows 至今, the month wheel holds a single blank row, so confirming
                // produces 至今 followed by nothing.
                if("至今".equals(time)){
                	List<String> list = new ArrayList<String>();
                	list.add("");
                	cityAdapter = new WheelTextViewAdapter(this, list, index1);
                }else{
                    cityAdapter = new WheelTextViewAdapter(this, mCity, index1);
                }
         
                wvInfoSecondary.setWheelViewAdapter(cityAdapter);
                wvInfoSecondary.setCurrentItem(index1);
                // setTextViewSize is applied with the selected label after every selection change,
                // on both wheels.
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
            default:
                break;
        }
        // For option set 0, adapter was built above and position is the year row found from the
        // field's text.
        wvInfo.setWheelViewAdapter(adapter);
        wvInfo.setCurrentItem(position);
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
        wvInfo.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changing the year rebuilds the month wheel and resets it to row 0: the single
                // blank row for 至今, otherwise 1月.
                String year = (String) adapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(year, adapter.getTextViews());
                if (wvInfoSecondary.getVisibility() == View.VISIBLE) {
                	if("至今".equals(year)){
                		List<String> list = new ArrayList<String>();
                    	list.add("");
                		 cityAdapter = new WheelTextViewAdapter(ProjectExperienceActivity.this,list, 0);
                	}else{
                		cityAdapter = new WheelTextViewAdapter(ProjectExperienceActivity.this, mCity, 0);
                	}
                   
                    wvInfoSecondary.setWheelViewAdapter(cityAdapter);
                    wvInfoSecondary.setCurrentItem(0);
                }
            }
        });

        TextView tvWrong = (TextView) contentView.findViewById(R.id.iv_wrong);
        TextView tvRight = (TextView) contentView.findViewById(R.id.iv_right);

        tvWrong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Object leftSelected = adapter.getItemText(wvInfo.getCurrentItem());
                switch (number) {
                    case 0:
                        Object leftTimeSelected = cityAdapter.getItemText(wvInfoSecondary.getCurrentItem());
                        monitoring(leftTimeSelected.toString(), textView.getText().toString());
                        // The confirmed text joins the year and month labels, e.g. 2015年 and 6月
                        // give 2015年6月, and 至今 with the blank row gives 至今.
                        String allTime = leftSelected + "" + leftTimeSelected;
                        
                        String proTimeStart;
                        String proTimeStop;
                        // The new value is checked against the other field's current text; only a
                        // passing range is written into the field and closes the dialog, otherwise
                        // the dialog stays open.
                        if(textView.getId() == tv_project_time_start.getId()){
                            proTimeStart = allTime;
                            proTimeStop = tv_project_time_stop.getText().toString();
                        }else{
                            proTimeStart = tv_project_time_start.getText().toString();
                            proTimeStop = allTime;
                        }
                        AddWorkExperienceActivity activity = new AddWorkExperienceActivity();
                        if (activity.checkTime(proTimeStart, proTimeStop)) {
                            textView.setText(allTime);
                            dialog.dismiss();
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        p.x = 0;
        p.y = 0;
        // The window is anchored at the bottom with a size of 360 by 208 dp, converted to pixels
        // with the screen density; at density 2 that is 720 by 416 pixels.
        p.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        p.alpha = 1.0f;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /* (非 Javadoc) 
    * <p>Title: onActivityResult</p> 
    * <p>Description: 返回该页面实现</p> 
    * @param requestCode
    * @param resultCode
    * @param data 
    * @see android.app.Activity#onActivityResult(int, int, android.content.Intent) 
    */ 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, leave the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PRONAME: {
                    // The edited value comes back under the info extra, defaulting to an empty
                    // string; monitoring compares it with the shown value before that value is
                    // replaced.
                    String preInfo = data.getExtras().getString("info", "");
                    monitoring(preInfo, tv_project_name.getText().toString());
                    tv_project_name.setText(preInfo);
                    break;
                }
                case REQUEST_CODE_ROLE: {
                    String preInfo = data.getExtras().getString("info", "");
                    monitoring(preInfo, tv_project_role.getText().toString());
                    tv_project_role.setText(preInfo);
                    break;
                }
                case REQUEST_CODE_DESCRIBE: {
                    String preInfo = data.getExtras().getString("info", "");
                    // The new description is compared against mDescribe before it is overwritten,
                    // since no TextView holds the description.
                    monitoring(preInfo, mDescribe);
                    mDescribe = preInfo;
                    if("".equals(preInfo)){
                        iv_project_describe.setVisibility(View.GONE);
                        tv_project_describe.setVisibility(View.VISIBLE);
                    }else{
                        tv_project_describe.setVisibility(View.GONE);
                        iv_project_describe.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /* (非 Javadoc) 
    * <p>Title: onKeyDown</p> 
    * <p>Description: 拦截手机返回键</p> 
    * @param keyCode
    * @param event
    * @return 
    * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) 
    */ 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // The hardware back key follows the same path as the back label: statistic, then discard
         // dialog or finish. Returning true stops the default back handling.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(position==-1){//添加
	        	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.2.1","clk","");
	        	PreferenceUtils.put("spm_origin", ".11.7.2.1");
			}else{//编辑
	        	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.2.1","clk","");
	        	PreferenceUtils.put("spm_origin", ".11.6.2.1");
			}
             // 判断是否更新
             if (updateTag) {
                 showModifyDialog();
             } else {
                 finish();
             }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A page-view statistic is recorded on every resume, including the return from
        // EditInfoActivity.
        if(position==-1){//添加
        	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.7.1.1","pv","");
        	PreferenceUtils.put("spm_origin", ".11.7.1.1");
    	}else{//编辑
        	CommonUtils.initStatistics(ProjectExperienceActivity.this,".11.6.1.1","pv","");
        	PreferenceUtils.put("spm_origin", ".11.6.1.1");
    	}
    }
}
