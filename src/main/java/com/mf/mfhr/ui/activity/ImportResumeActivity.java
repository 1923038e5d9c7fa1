/*
 * Lets the user sign in to an outside job-site account and import one of its resumes. The activity
 * reads resume_flag from its intent, and that flag picks the server path used by both requests.
 * Submitting first posts the credentials to the get-list endpoint. A non-empty list opens a picker
 * dialog, and tapping an entry posts the same credentials plus that entry's URL and name to the
 * import endpoint. A success opens the resume preview and closes this screen; an empty list or any
 * failed request shows the failure dialog, which leads to manual resume entry.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 导入简历.
 */
public class ImportResumeActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_back;
	private TextView tv_title;// 标题
	private EditText et_import_name;// 账户
	private EditText et_import_password;// 密码
	/**
	 * False means the password is masked; each tap on the eye icon flips it after swapping the
	 * transformation method.
	 */
	private boolean mVisibility;// 显示密码切换
	private Button btn_modify_submit;
	private TextView tv_import_resume_type;// 简历类型
	
	/**
	 * Stays 1 unless the intent carries another value; any value other than 1 sends requests to
	 * the second endpoint family.
	 */
	private int resume_flag = 1;// 导入简历标识
	private ImageView iv_import_password_delete;// 清除密码
	private ImageView iv_import_name_delete;// 清除用户名
	private ImageView iv_import_password_show;// 显示/隐藏密码

	@Override
	protected void initWidget() {
		// Views must be looked up first, because processLogic and setListener both use the fields
		// assigned here.
		findViewById();
		processLogic();
		setListener();
	}

	/**
	 * 初始化界面View
	 */
	private void findViewById(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("导入简历");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("输入账号");
		tv_import_resume_type = (TextView) findViewById(R.id.tv_import_resume_type);
		btn_modify_submit = (Button) findViewById(R.id.btn_modify_submit);
		// The button starts in the light colour, the same colour the watchers use whenever they
		// disable it.
		btn_modify_submit.setTextColor(getResources().getColor(R.color.primary_light));
		et_import_name = (EditText) findViewById(R.id.et_import_name);
		et_import_password = (EditText) findViewById(R.id.et_import_password);
		et_import_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The button is enabled only when the changed name is non-empty and the password,
                // after trimming, is non-empty too. For example, name "a" with password "  " keeps
                // it disabled.
                if(!(s.length()>0)||!(et_import_password.getText().toString().trim().length()>0)){
                	btn_modify_submit.setEnabled(false);
                	btn_modify_submit.setTextColor(getResources().getColor(R.color.primary_light));
                } else {
                	btn_modify_submit.setEnabled(true);
                	btn_modify_submit.setTextColor(getResources().getColor(R.color.white));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            	
            }
            
            @Override
            public void afterTextChanged(Editable s) {
               
            }
        });
		et_import_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Mirrors the name watcher: the changed password must be non-empty and the trimmed
                // name non-empty before the button becomes clickable.
                if(!(s.length()>0)||!(et_import_name.getText().toString().trim().length()>0)){
                	btn_modify_submit.setEnabled(false);
                	btn_modify_submit.setTextColor(getResources().getColor(R.color.primary_light));
                } else {
                	btn_modify_submit.setEnabled(true);
                	btn_modify_submit.setTextColor(getResources().getColor(R.color.white));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            	
            }
            
            @Override
            public void afterTextChanged(Editable s) {
               
            }
        });
		iv_import_password_delete = (ImageView) findViewById(R.id.iv_import_password_delete);
		iv_import_name_delete = (ImageView) findViewById(R.id.iv_import_name_delete);
		iv_import_password_show = (ImageView) findViewById(R.id.iv_import_password_show);
	}
	
	/**
	 * 设置监听
	 */
	private void setListener(){
		tv_back.setOnClickListener(this);
		btn_modify_submit.setOnClickListener(this);
		iv_import_password_delete.setOnClickListener(this);
		iv_import_name_delete.setOnClickListener(this);
		iv_import_password_show.setOnClickListener(this);
		// These watchers are added beside the ones set up earlier, so each edit runs both. The
		// clear icon shows only while the trimmed text is non-empty.
		et_import_name.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString().trim())){
					iv_import_name_delete.setVisibility(View.GONE);
				} else {
					iv_import_name_delete.setVisibility(View.VISIBLE);
				}
			}
		});
		et_import_password.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString().trim())){
					iv_import_password_delete.setVisibility(View.GONE);
				} else {
					iv_import_password_delete.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 简历类型
	 */
	private void processLogic(){
		// A missing extra gives 1. A value other than 1 or 2 leaves the type label as set in the
		// layout.
		resume_flag = getIntent().getIntExtra("resume_flag", 1);
		if (resume_flag == 1) {
			tv_import_resume_type.setText("导入智联招聘简历");
		} else if (resume_flag == 2) {
			tv_import_resume_type.setText("导入前程无忧简历");
		}
	}
	
	/**
	 * 导入失败提示框
	 */
	private void setDialog() {
		// MCHRAlertDialog shows itself as it is built; a failed search or import calls this.
		final MCHRAlertDialog dialog = new MCHRAlertDialog(this);
		// Both buttons close the dialog; the positive one first opens EducationActivity, and this
		// screen stays on the back stack.
		dialog.setMessage("简历导入失败!请直接填写星云简历!");
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("填写简历", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImportResumeActivity.this, EducationActivity.class);
				intent.putExtra("class_flag", "CreateResumeActivity");
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_import_name_delete:// 清除名字
			et_import_name.setText("");
			break;
		case R.id.iv_import_password_delete:// 清除密码
			et_import_password.setText("");
			break;
		case R.id.iv_import_password_show:// 显示密码
			// When the password is visible, masking is restored; otherwise it is shown as plain
			// text.
			if (mVisibility) {
				iv_import_password_show.setImageResource(R.mipmap.ios_password_invisible);
				et_import_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				iv_import_password_show.setImageResource(R.mipmap.ios_password_visible);
				et_import_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			mVisibility = !mVisibility;
			et_import_password.postInvalidate();
			// Places the cursor after the last character, so typing continues at the end once the
			// display mode changes.
			CharSequence text = et_import_password.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			break;
		case R.id.btn_modify_submit://提交
			// The request is sent only after both fields pass checkInfo.
			if (checkInfo()) {
				showResumeList();
			}
			break;
		}
	}
	
	/**
	 * 选择导入简历框
	 * @param resumeList JSONArray
	 */
	public void initImportResumeSelectPop(JSONArray resumeList) {
		final Dialog alertDialog = new Dialog(this, R.style.dialog_custom);
		// The dialog is shown before its content view is set, and the entries are added to the
		// window's container afterwards.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// 设置窗口里的内容,编辑框、按钮等监听写在后面
		window.setContentView(R.layout.popwindow_import_resume_select);
		LinearLayout container = (LinearLayout) window.findViewById(R.id.layout_container);
		try {
			// Adds one centred, single-line row per list entry. The row's tag holds resumeUrl,
			// which is read back on click; optString gives an empty string for a missing key.
			for (int i = 0; i < resumeList.length(); i++) {
				JSONObject obj = resumeList.getJSONObject(i);

				TextView tv = new TextView(this);
				tv.setTextSize(14);
				tv.setTextColor(Color.parseColor("#FF00BEFF"));
				tv.setSingleLine();
				tv.setGravity(Gravity.CENTER);
				// The padding values are raw pixels, not dp.
				tv.setPadding(30, 30, 30, 30);
				tv.setBackgroundResource(R.drawable.selector_line);// 背景
				tv.setTag(obj.optString("resumeUrl"));
				tv.setText(obj.optString("resumeName"));
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				container.addView(tv);
				final TextView textView = tv;
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Dismisses the picker before the import starts its own progress dialog.
						alertDialog.dismiss();
						importResume(textView.getTag().toString(), textView.getText().toString());
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("简历列表弹出框:", e.getMessage());
		}
	}

	/**
     * 检查用户名和密码是否已填写
     * 
     * @return 是否合法
     */
	private boolean checkInfo() {
		// The checks do not trim, so a name made only of spaces passes. Only the first missing
		// field is reported.
		if (TextUtils.isEmpty(et_import_name.getText())) {
			ToastUtils.showToast("请输入用户名");
		} else if (TextUtils.isEmpty(et_import_password.getText())) {
			ToastUtils.showToast("请输入密码");
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * 显示简历列表
	 */
	private void showResumeList() {
		// The progress dialog is closed at the start of the callback, whatever the status.
		showDialog("正在努力搜索中...");
		JSONObject params = new JSONObject();
		try {
			params.put("username", et_import_name.getText().toString());
			params.put("password", et_import_password.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// resume_flag 1 is zhilian, 2 is 51job; an account without resumes fails like a refused one.
		UserApi.getInstance(this).postWithJsonObject("/app/resumes/" + (resume_flag == 1 ? "zhilian" : "51job") + "/get-list",
				params, false, null, new ResultCallback<JSONObject>() {
			@Override
			public void callback(JSONObject object, int status, String message, boolean isCache) {
				hideDialog();
				// A non-200 status gives a null list, which falls through to the failure dialog
				// just like an empty list.
				JSONArray resumeList = status == 200 ? object.optJSONObject("data").optJSONArray("resumeList") : null;
				if (resumeList != null && resumeList.length() > 0) {
					// With a list such as [{resumeName:"A", resumeUrl:"u1"}], the picker shows one
					// row labelled "A".
					initImportResumeSelectPop(resumeList);
				} else {
					setDialog();
				}
			}
		});
	}
	
	/**
	 * 导入简历
	 * @param resumeUrl 简历地址
	 * @param resumeName 简历名字
	 */
	private void importResume(String resumeUrl, String resumeName) {
		showDialog("正在导入中...");
		JSONObject params = new JSONObject();
		try {
			// The import request sends the same credentials as the list request, plus the chosen
			// resume's URL and name.
			params.put("importPattern", "IMPORT_RESUME_ALL");
			params.put("username", et_import_name.getText().toString());
			params.put("password", et_import_password.getText().toString());
			params.put("resumeUrl", resumeUrl);
			params.put("resumeName", resumeName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserApi.getInstance(this).postWithJsonObject("/app/resumes/" + (resume_flag == 1 ? "zhilian" : "51job") + "/import",
				params, false, null, new ResultCallback<JSONObject>() {
			@Override
			public void callback(JSONObject object, int status, String message, boolean isCache) {
				hideDialog();
				if (status == 200) {
					ToastUtils.showToast("导入成功");
					Intent intent = new Intent(ImportResumeActivity.this, ResumePreviewActivity.class);
					// The preview reads the imported resume back from the server.
					intent.putExtra("class_flag", "ImportResumeActivity");
					startActivity(intent);
					// Closing this screen means going back from the preview skips the import form.
					finish();
				} else {
					setDialog();
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initWidget, since every lookup there depends on it.
        setContentView(R.layout.activity_import_resume);
        // Registration here is paired with the removal in onDestroy.
        ActivityApplicationUtil.getInstance().addActivity(this);
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplicationUtil.getInstance().removeActivity(this);
    }

}
