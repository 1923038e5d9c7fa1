/*
 * Lets the user bring in a resume from one of two job-board accounts, or start a new one, by
 * sending Volley POST requests to the backend. Tapping a board header toggles that board's
 * credential panel and hides the other. Submitting credentials stores them in userName/passWord
 * and runs a list search. If the search finds more than one resume, a selection popup opens; that
 * leads to a pattern popup (all or part), which finally posts the import. The one-key button skips
 * the search and opens the pattern popup with source 0. Both popups share popImportResume and dim
 * the window until dismissed, and every onResume asks the server whether to show the add-resume
 * entry.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.ResumeExist;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.response.ImportReumeResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.MyApplication;
import com.mf.mfhr.tools.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 导入简历
 *
 */
public class ImportResumeActivity extends Activity implements OnClickListener{
	/**
	 * Defaults to true, so the add-resume entry shows unless the launching intent passes false. It
	 * is read once in onCreate, and showOrVisible can later override the visibility it sets.
	 */
	private boolean IS_SHOW_ADD_BTN=true;//是否显示添加简历按钮
	private LinearLayout layoutZhilian, layout51Job;
	/**
	 * Origin marker from the launching intent, or null when absent. It is forwarded to
	 * ResumeActivity after a board import, and it makes the add-resume path set a preference flag
	 * when it equals "chatActivity_to_this".
	 */
	private String html5_to="";
	/**
	 * Holds whichever popup is current. Both popup builders assign it, so opening one replaces the
	 * reference to the previous popup, and onKeyDown/onTouchEvent act only on the latest.
	 */
	private PopupWindow popImportResume=null;
	private CheckBox cbEnable;
	private TextView btnOnkeyImport;
	private EditText etZhilianName,etZhilianPass,et51JobName,et51JobPass;
	/**
	 * Credentials of the last submitted board panel. They are set just before searchZhilian or
	 * search51Job and read again by zhilianImport/job51Import, so the import sends the account the
	 * search listed unless another panel is submitted in between.
	 */
	private String userName,passWord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_resume);
		MyApplication.getInstance().addActivity(this);
		// A missing extra falls back to true, which keeps the add button visible.
		IS_SHOW_ADD_BTN=getIntent().getBooleanExtra("IS_SHOW_AD;D_BTN", true);
		html5_to=getIntent().getStringExtra("HTML5_TO_THIS");
		findViewById(R.id.tv_zhilian).setOnClickListener(this);
		findViewById(R.id.tv_51job).setOnClickListener(this);
		layoutZhilian = (LinearLayout) findViewById(R.id.layout_zhilian);
		layout51Job = (LinearLayout) findViewById(R.id.layout_51job);
		cbEnable = (CheckBox) findViewById(R.id.cb_enable);
		// The import button follows the checkbox: it is clickable with the active background only
		// while checked. The listener fires only on later changes, so btnOnkeyImport, assigned
		// just below, is set by then; before the first toggle the button keeps whatever the layout
		// defines.
		cbEnable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
						btnOnkeyImport.setClickable(true);
						btnOnkeyImport.setBackgroundResource(R.drawable.btn_mf_onekey_import);
				} else {
						btnOnkeyImport.setClickable(false);
						btnOnkeyImport.setBackgroundResource(R.drawable.bg_enable_false);
				}
			}
		});
		btnOnkeyImport= (TextView) findViewById(R.id.btn_mf_onekey_import);
		btnOnkeyImport.setOnClickListener(this);
		etZhilianName= (EditText) findViewById(R.id.et_zhilian_name);
		etZhilianPass= (EditText) findViewById(R.id.et_zhilian_pass);
		et51JobName= (EditText) findViewById(R.id.et_51job_name);
		et51JobPass= (EditText) findViewById(R.id.et_51job_pass);
		findViewById(R.id.btn_zhilian).setOnClickListener(this);
		findViewById(R.id.btn_51job).setOnClickListener(this);
		findViewById(R.id.tv_add_resume).setOnClickListener(this);
		if (IS_SHOW_ADD_BTN) {
			findViewById(R.id.tv_add_resume).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tv_add_resume).setVisibility(View.GONE);
		}
		findViewById(R.id.tv_back).setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		// One-key import has no account or resume, so the pattern popup gets source 0 and a null
		// name and url.
		case R.id.btn_mf_onekey_import://一键导入
			initImportPatternPop(0, null, null);
			break;
		case R.id.tv_zhilian:
			// A header tap toggles its own panel and always collapses the other, so at most one
			// credential panel is open.
			if (layoutZhilian.getVisibility() == View.GONE) {
				layoutZhilian.setVisibility(View.VISIBLE);
			}else{
				layoutZhilian.setVisibility(View.GONE);
			}
			layout51Job.setVisibility(View.GONE);
			break;
		case R.id.btn_zhilian:
			userName=etZhilianName.getText().toString();
			passWord= etZhilianPass.getText().toString();
			// Only exactly empty fields are rejected; a whitespace-only name or password goes on
			// to the search.
			if ("".equals(userName)||"".equals(passWord)) {
				Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				searchZhilian();
			}
			break;
		case R.id.tv_51job:
			if (layout51Job.getVisibility() == View.GONE) {
				layout51Job.setVisibility(View.VISIBLE);
			}else{
				layout51Job.setVisibility(View.GONE);
			}
			layoutZhilian.setVisibility(View.GONE);
			break;
		case R.id.btn_51job:
			userName=et51JobName.getText().toString();
			passWord= et51JobPass.getText().toString();
			if ("".equals(userName)||"".equals(passWord)) {
				Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				search51Job();
			}
			break;
		case R.id.tv_add_resume:
			// The preference flag is set only when the screen was entered from chat; the editor
			// opens in createNew mode either way.
			if("chatActivity_to_this".equals(html5_to)){
				PreferenceUtils.putPreferences("pathResume_flag", 1);
			}
			Intent intent = new Intent(ImportResumeActivity.this, EditHtmlActivity.class);
			intent.putExtra("EDIT_TYPE", "createNew");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 一键导入简历
	 */
	private void mfOnekeyImport(String importMethod){
		// Sends only importPattern and no credentials. On code 0 it opens ResumeActivity without
		// the html5_to extra, unlike the board imports, and finishes this activity. Any other code
		// shows the server's message.
		DialogUtils.showDialog(this, "正在搜索导入中...");
		String JSONDateUrl = "https://www.resume-app.example/app/resumes/smart-import";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("importPattern", importMethod);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						// fastjson maps the body onto BaseResponse, where code 0 means success.
						BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText(ImportResumeActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(ImportResumeActivity.this,ResumeActivity.class));
							finish();
						} else {
							Toast.makeText(ImportResumeActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// The progress dialog is hidden first so it closes on every error.
						// NoConnectionError gets its own toast, and every other VolleyError gets
						// the generic server-error toast.
						DialogUtils.hideDialog();
						if (arg0 instanceof NoConnectionError) {
							Toast.makeText(ImportResumeActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ImportResumeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Caching is turned off so responses to these posts are not kept in Volley's cache; each
		// call here and below does the same.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	/**
	 * 导入智联简历
	 */
	private void zhilianImport(String importMethod,String resumeName,String resumeUrl){
		// Posts the chosen pattern with the stored credentials plus the selected resume's name and
		// url; the name arrives trimmed from the selection flow. Success forwards html5_to to
		// ResumeActivity and finishes this activity.
		DialogUtils.showDialog(this, "正在导入中...");		
		String JSONDateUrl = "https://www.resume-app.example/app/resumes/zhilian/import";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("importPattern", importMethod);
		maps.put("username", userName);
		maps.put("password", passWord);
		maps.put("resumeUrl", resumeUrl);
		maps.put("resumeName", resumeName);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();						
						BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText(ImportResumeActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
							Intent intent=new Intent(ImportResumeActivity.this, ResumeActivity.class);
							intent.putExtra("HTML5_TO_THIS", html5_to);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(ImportResumeActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtils.hideDialog();
						if (arg0 instanceof NoConnectionError) {
							Toast.makeText(ImportResumeActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ImportResumeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * 导入51job简历
	 */
	private void job51Import(String importMethod,String resumeName,String resumeUrl){
		// Same flow as zhilianImport, but against the other board's import endpoint.
		DialogUtils.showDialog(this, "正在导入中...");
		String JSONDateUrl = "https://www.resume-app.example/app/resumes/51job/import";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("importPattern", importMethod);
		maps.put("username", userName);
		maps.put("password", passWord);
		maps.put("resumeUrl", resumeUrl);
		maps.put("resumeName", resumeName);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();						
						BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText(ImportResumeActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
							Intent intent=new Intent(ImportResumeActivity.this, ResumeActivity.class);
							intent.putExtra("HTML5_TO_THIS", html5_to);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(ImportResumeActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtils.hideDialog();
						if (arg0 instanceof NoConnectionError) {
							Toast.makeText(ImportResumeActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ImportResumeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}	
	/**
	 * 智联简历搜索
	 */
	private void searchZhilian(){
		// Lists the resumes under the entered account. The dialog is hidden before parsing, so it
		// closes whatever the outcome.
		DialogUtils.showDialog(this, "正在努力搜索中...");
		String JSONDateUrl = "https://www.resume-app.example/app/resumes/zhilian/get-list";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", userName);
		maps.put("password", passWord);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							// The result field is parsed a second time, into ImportReumeResponse.
							// A null or empty list ends with a toast; otherwise selection starts
							// with source 1, which later routes to zhilianImport.
							ImportReumeResponse irr = JSON.parseObject(base.getResult(), ImportReumeResponse.class);
							irr.getResumeList();
							if(irr.getResumeList()!=null&&irr.getResumeList().size()>0){
								initImportResumeSelectPop(irr,1);
							}else{
								Toast.makeText(ImportResumeActivity.this, "该智联账号下无简历", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ImportResumeActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtils.hideDialog();
						if (arg0 instanceof NoConnectionError) {
							Toast.makeText(ImportResumeActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ImportResumeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	/**
	 * 51job简历搜索
	 */
	private  void search51Job(){
		// Mirrors searchZhilian, but first toasts the number of resumes found, and passes source 2
		// so the pattern choice routes to job51Import.
		DialogUtils.showDialog(this, "正在努力搜索中...");
		String JSONDateUrl = "https://www.resume-app.example/app/resumes/51job/get-list";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", userName);
		maps.put("password", passWord);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogUtils.hideDialog();
				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				if (base.getCode() == 0) {
					ImportReumeResponse irr = JSON.parseObject(base.getResult(), ImportReumeResponse.class);
					irr.getResumeList();
					if(irr.getResumeList()!=null&&irr.getResumeList().size()>0){
						Toast.makeText(ImportResumeActivity.this, "搜索完毕，共找到"+irr.getResumeList().size()+"份简历", Toast.LENGTH_SHORT).show();
						initImportResumeSelectPop(irr,2);
					}else{
						Toast.makeText(ImportResumeActivity.this, "该51账号下无简历", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ImportResumeActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DialogUtils.hideDialog();
				if (arg0 instanceof NoConnectionError) {
					Toast.makeText(ImportResumeActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ImportResumeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 查看是否显示添加简历按钮
	 */
	private void showOrVisible() {
		// Runs on every onResume with an empty JSON body and no progress dialog. Errors are
		// ignored, which leaves the visibility from onCreate or from the previous check.
		String JSONDateUrl = "http://www.resume-app.example/app/resumes/check-exist";
		Map<String, String> maps = new HashMap<String, String>();
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							ResumeExist bean=JSON.parseObject(base.getResult(),ResumeExist.class);
							// An existing resume hides the add entry and no resume shows it,
							// overriding the IS_SHOW_ADD_BTN choice from onCreate.
							if (bean.isExist()) {
								findViewById(R.id.tv_add_resume).setVisibility(View.GONE);	
							} else {
								findViewById(R.id.tv_add_resume).setVisibility(View.VISIBLE);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	/**
	 * source==0 导入模式选择(一键导入)
	 * source==1 智联导入模式选择
	 * source==2  51Job导入模式选择
	 */
	public void initImportPatternPop(int source,String resumeName,String resumeUrl) {
		// Builds a fresh popup on each call and dims the activity to half alpha. Both choices
		// dismiss it first, then dispatch on source to one of the three import methods with
		// IMPORT_RESUME_ALL or IMPORT_RESUME_PART; any other source just closes the popup.
		View customView = getLayoutInflater().inflate(R.layout.popwindow_import_pattern,null);
		popImportResume = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		TextView tvImportAll = (TextView) customView.findViewById(R.id.tv_import_all);
		tvImportAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popImportResume.dismiss();
				switch (source) {
				case 0:
					mfOnekeyImport("IMPORT_RESUME_ALL");
					break;
				case 1:
					zhilianImport("IMPORT_RESUME_ALL",resumeName,resumeUrl);
					break;
				case 2:
					job51Import("IMPORT_RESUME_ALL",resumeName,resumeUrl);
					break;

				default:
					break;
				}
			}
		});
		TextView tvImportPart = (TextView) customView.findViewById(R.id.tv_import_part);
		tvImportPart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popImportResume.dismiss();
				switch (source) {
				case 0:
					mfOnekeyImport("IMPORT_RESUME_PART");
					break;
				case 1:
					zhilianImport("IMPORT_RESUME_PART",resumeName,resumeUrl);
					break;
				case 2:
					job51Import("IMPORT_RESUME_PART",resumeName,resumeUrl);
					break;

				default:
					break;
				}
			}
		});
		// The dismiss listener is attached after showing, but dismissal only comes from later
		// events, so on any dismissal it restores alpha to 1.
		popImportResume.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
		popImportResume.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	
	/**
	 * source==1 智联
	 * source==2  51Job
	 */
	public void  initImportResumeSelectPop(ImportReumeResponse irr,int source) {
		// Precondition: resumeList is non-null and non-empty, which both search callbacks check
		// before calling. A single entry skips the list entirely.
		View customView = getLayoutInflater().inflate(R.layout.popwindow_import_resume_select, null);
		popImportResume = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		LinearLayout layoutContainer= (LinearLayout) customView.findViewById(R.id.layout_container);
		// With two or more resumes, one row is added per entry, showing the trimmed name and
		// carrying the url in its tag. For example, three resumes give three rows, and tapping the
		// second opens the pattern popup with that name and url.
		if (irr.getResumeList().size()>1) {
			for (int i = 0; i < irr.getResumeList().size(); i++) {
				final TextView t = new TextView(this);
				t.setTextSize(16);
				t.setSingleLine();
				t.setGravity(Gravity.CENTER);
				t.setPadding(30, 30, 30, 30);
				t.setBackgroundResource(R.drawable.vline_selector);
				t.setTag(irr.getResumeList().get(i).getResumeUrl());
				t.setText(irr.getResumeList().get(i).getResumeName().trim());
				t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				layoutContainer.addView(t);
				t.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing first restores alpha through this popup's listener, before
						// the pattern popup dims the window again and takes over popImportResume.
						// In the reverse order, this call would close the new pattern popup
						// instead.
						popImportResume.dismiss();
						initImportPatternPop(source,t.getText().toString(),
								t.getTag().toString());
					}
				});
			}
			popImportResume.showAtLocation(findViewById(R.id.main),
					Gravity.CENTER, 0, 0);
			popImportResume.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow()
							.getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		}else{
			// The selection popup built above is never shown in this case. initImportPatternPop
			// replaces popImportResume, and its dismiss listener restores the dimming applied
			// here.
			initImportPatternPop(source,irr.getResumeList().get(0).getResumeName().trim(),
					irr.getResumeList().get(0).getResumeUrl());
		}	
	}
	
	/**
	 * To listen Android physical button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup and returns false without calling super, so that press does
		// not leave the activity; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && popImportResume != null&& popImportResume.isShowing()) {
			popImportResume.dismiss();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * To listen screen touch
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes the current popup and still goes on to default
		// handling.
		if (popImportResume != null && popImportResume.isShowing()){
			popImportResume.dismiss();
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		 // Re-checking here updates the add-resume entry after the user returns from the editor or
		 // another screen.
		 showOrVisible();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
