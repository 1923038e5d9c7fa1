/*
 * Shows a bundled HTML resume-editing page in a WebView and passes JSON between the page and the
 * resume server. The EDIT_TYPE extra picks the page and title. Once a page finishes loading, the
 * text held in editData is sent to the page's setResData. The page calls back through the
 * "jsMethod" bridge with edited JSON, which decides whether to update the resume, save the job
 * intention or delete a section. For "loginIntention", the page loads only after a job-category
 * request returns. Photo uploads go through UploadHelper, and the resulting image URL is passed
 * back to the page.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.MyInfoBean;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.tools.StatisticsUtils;
import com.mf.mfhr.tools.UploadHelper;
import com.mf.mfhr.ui.activity.ImportResumeActivity;
import com.mf.mfhr.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EditHtmlActivity extends Activity implements View.OnClickListener {
	/**
	 * editType picks the page, the save endpoint and the back handling. editData is JSON text
	 * shared with the page: it is seeded from the intent or from preferences, then replaced by
	 * whatever the page submits. A non-empty editIndex is sent ahead of editData to setResData.
	 */
	private String editType, editUrl, editData, editIndex;
	private FrameLayout layoutTitle;
	private TextView tvTitle, tvJump;
	private UploadHelper mUploaderHelper;
	/**
	 * The native side uses this instance to call into the page (push data, job types, back).
	 * JavaScriptMethod has no fields of its own and works only on the activity's fields, so it
	 * acts the same as the instance registered with the WebView.
	 */
	private JavaScriptMethod method = new JavaScriptMethod();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume);
		ActivityApplicationUtil.getInstance().addActivity(this);
		// EDIT_TYPE has to be supplied, because initEditType, onClick and onKeyDown call isEmpty
		// or equals on editType without a null check.
		this.editType = getIntent().getStringExtra("EDIT_TYPE");
		this.editData = getIntent().getStringExtra("EDIT_DATA");
		this.editIndex = getIntent().getStringExtra("EDIT_INDEX");
		this.tvJump = (TextView) this.findViewById(R.id.btn_jump);
		this.tvJump.setOnClickListener(this);
		// A picked bitmap triggers the token request. When UploadHelper reports the generated key,
		// the key is appended to the CDN base and passed to the page's resultUrl. JSONObject.quote
		// wraps the URL in quotes and escapes it, so it arrives as a valid JavaScript string
		// argument.
		this.mUploaderHelper = new UploadHelper(this,
				new UploadHelper.OnUploadPhotoListener() {

					@Override
					public void onUpload(Bitmap bmp) {
						mUploaderHelper.requestForToken1(bmp);
					}
				});
		this.mUploaderHelper.setOnQiUrlGenListener(new UploadHelper.OnQiUrlGenListener() {

			@Override
			public void onQiUrlGen(String key) {
				String url = "http://cdn.jobsite.example/" + key;
				// webView is assigned further down in onCreate, but this runs only after an upload
				// completes, so the field is set by then.
				webView.loadUrl("javascript:resultUrl(" + JSONObject.quote(url) + ")");
			}
		});
		this.layoutTitle = (FrameLayout) this.findViewById(R.id.layout_title);
		this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.webView.setWebViewClient(new MyWebClient());
		this.webView.setWebChromeClient(new MyWebChromeClient());
		// Scripts in the page reach these methods as jsMethod.xxx(...). Only the
		// @JavascriptInterface methods are exposed, and they run on a WebView background thread,
		// which is why the ones that touch views post to runOnUiThread.
		this.webView.addJavascriptInterface(new JavaScriptMethod(), "jsMethod");
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// With LOAD_CACHE_ELSE_NETWORK, a cached copy is used whenever one exists, even if it has
		// expired. The network is used only on a cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		this.findViewById(R.id.tv_back).setOnClickListener(this);
		this.loadingLayout = (LinearLayout) this
				.findViewById(R.id.loading_layout);
		// Must come last: initEditType uses tvTitle, layoutTitle, tvJump and webView, all assigned
		// above.
		this.initEditType();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent needs matching onResume/onPause calls to track page sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initEditType() {
		// Maps each known type to an asset page and a title. A non-empty type that matches no
		// branch leaves editUrl null.
		if (!this.editType.isEmpty()) {
			if (this.editType.equals("basic")) { // 基本信息
				this.tvTitle.setText("基本信息");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/resume-basic.html";
			} else if (this.editType.equals("position")) { // 求职意向
				this.tvTitle.setText("求职意向");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/expect-position.html";
			} else if (this.editType.equals("work")) { // 工作经历
				this.tvTitle.setText("工作经历");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/work-exp.html";
			} else if (this.editType.equals("education")) { // 教育经历
				this.tvTitle.setText("教育经历");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/education-exp.html";
			} else if (this.editType.equals("project")) { // 项目经历
				this.tvTitle.setText("项目经历");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/project-exp.html";
			} else if (this.editType.equals("language")) { // 语言能力
				this.tvTitle.setText("语言能力");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/language-info.html";
			} else if (this.editType.equals("selfIntroduction")) { // 自我评价
				this.tvTitle.setText("自我评价");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/self-evaluation.html";
			} else if (this.editType.equals("other")) { // 其他信息
				this.tvTitle.setText("其他信息");
				this.editUrl = "file:///android_asset/mfhr/pages/resume/other-info.html";
			} else if (this.editType.equals("createNew")) { // 新建简历
				this.layoutTitle.setVisibility(View.GONE);
				this.tvTitle.setText("新建简历");
				this.editUrl = "file:///android_asset/mfhr/pages/views/createResume/index.html";
				// Builds editData as the text of a JSON array: phone number, stored JOB_TYPES
				// text, then an optional quoted avatar URL. For example, phone 123, JOB_TYPES
				// {"a":1} and avatar x.png give [123,{"a":1},"x.png"]. The phone number and
				// JOB_TYPES are inserted raw, so they must already be valid JSON values.
				this.editData = PreferenceUtils.getPreferences("JOB_TYPES", "");
				this.editData = "["
						+ PreferenceUtils.getPreferences("phoneNumber", "")
						+ "," + this.editData;
				// The avatar is added only when myInfoBean is stored, parses with fastjson and has
				// a non-empty avatarUrl. Every path closes the array with "]".
				String myInfo = PreferenceUtils.getPreferences("myInfoBean", "");
				if (!"".equals(myInfo)) {
					MyInfoBean bean = JSON.parseObject(myInfo, MyInfoBean.class);
					if (bean != null && !TextUtils.isEmpty(bean.avatarUrl)) {
						this.editData += "," + JSONObject.quote(bean.avatarUrl) + "]";
					} else {
						this.editData += "]";
					}
				} else {
					this.editData += "]";
				}
			} else if (this.editType.equals("intention")) { // 求职意向
				this.tvTitle.setText("求职意向");
				// "intention" uses the same page as "position"; the two differ only in how the
				// page's data is saved (see updateResumeData).
				this.editUrl = "file:///android_asset/mfhr/pages/resume/expect-position.html";
			} else if (this.editType.equals("loginIntention")) { // 求职意向（登录完善信息）
				this.layoutTitle.setVisibility(View.GONE);
				this.editUrl = "file:///android_asset/mfhr/pages/views/postInfo/index.html";
				this.tvJump.setVisibility(View.VISIBLE);
			}
		}
		// For loginIntention the WebView is not loaded here. getJobTypes1 calls loadLoginIntention
		// from both its success and error listeners, so the page loads either way.
		if (this.editType.equals("loginIntention")) {
			this.getJobTypes1();
		} else {
			this.webView.loadUrl(this.editUrl);
		}
	}

	/**
	 * Builds [JOB_TYPES, basicInfo], inserting both values as raw JSON text, then loads the page.
	 * onPageFinished will then push this array to the page.
	 */
	private void loadLoginIntention() {
		editData = "[" + PreferenceUtils.getPreferences("JOB_TYPES", "");
		editData = editData + "," + getIntent().getStringExtra("basicInfo") + "]";
		webView.loadUrl(editUrl);
	}

	/**
	 * Fetches job categories without a progress dialog. Only when the code is 0 and the result's
	 * needUpdate flag is true is the result stored as JOB_TYPES. Otherwise, or on error, the page
	 * loads with whatever JOB_TYPES was stored before, or an empty string.
	 */
	private void getJobTypes1() {
		String JSONDateUrl = "http://www.jobsite.example/app/category/0.0.0";
		MfhrRequest mfhrRequest = new MfhrRequest(Method.GET, JSONDateUrl,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						BaseResponse br = JSON.parseObject(response.toString(),
								BaseResponse.class);
						if (br.getCode() == 0) {
							// 如果数据需要更新
							if (JSON.parseObject(br.getResult()).getBooleanValue("needUpdate")) {
								PreferenceUtils.putPreferences("JOB_TYPES",
										br.getResult());
							}
						}
						loadLoginIntention();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadLoginIntention();
						// Any exception thrown while showing the toast is caught and ignored.
						try {
							if (error instanceof NoConnectionError) {
								Toast.makeText(EditHtmlActivity.this, "网络无链接",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(EditHtmlActivity.this, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
		// Disables Volley's response cache for this request, so each call goes to the network. The
		// other requests here set the same flag.
		mfhrRequest.setShouldCache(false);

		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 is the JobTypesActivity picker. Its JOB_TYPES result is forwarded to the
		// page's setJobTypes, and only for RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				this.method.setJobTypes(data.getStringExtra("JOB_TYPES"));
				break;
			}
		}
		// Results of every request code, 101 included, are also handed to UploadHelper for the
		// pages that offer avatar upload: basic, createNew and loginIntention.
		if (this.editType.equals("basic") || this.editType.equals("createNew") || this.editType.equals("loginIntention")) {
			this.mUploaderHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Title-bar back: for the five section editors, the page's onBackButton script decides
			// what happens. Every other type closes at once.
			if (!this.editType.isEmpty()) {
				if (this.editType.equals("basic")
						|| this.editType.equals("position")
						|| this.editType.equals("work")
						|| this.editType.equals("education")
						|| this.editType.equals("project")) {
					this.method.onBackButton();
				} else {
					this.finish();
				}
			} else {
				this.finish();
			}
			break;
		}
	}

	/**
	 * 更新简历
	 */
	private void updateResume() {
		// Sends {"resume": editData, "token": stored token}. editData must parse as a JSON object;
		// if it doesn't, the method returns without sending anything.
		DialogUtils.showDialog(this);
		String JSONDateUrl = "https://www.jobsite.example/app/resumes/create-or-update";
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("resume", new JSONObject(this.editData));
			params.put("token", PreferenceUtils.getPreferences("token", ""));
		} catch (Exception e1) {
			return;
		}
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						// JOB_TYPE_FLAG is set to true on every server response, before the result
						// code is checked.
						PreferenceUtils.putPreferences("JOB_TYPE_FLAG", true);
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText(EditHtmlActivity.this, "保存成功",
									Toast.LENGTH_SHORT).show();
							// On success, createNew opens ResumeActivity and loginIntention logs a
							// "success" statistic and opens MainActivity. All successful types
							// then close this screen.
							if ("createNew".equals(editType)) {
								startActivity(new Intent(EditHtmlActivity.this,
										ResumeActivity.class));
							}
							if ("loginIntention".equals(editType)) {
								Map<String, Object> m = new HashMap<>();
								m.put("result", "success");
								StatisticsUtils.requestStatistics(
										"TARGET_INFO_COLLECTION", m);
								startActivity(new Intent(EditHtmlActivity.this,
										MainActivity.class));
							}
							EditHtmlActivity.this.finish();
						} else {
							Toast.makeText(EditHtmlActivity.this,
									base.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
						if (error instanceof NoConnectionError) {
							Toast.makeText(EditHtmlActivity.this, "网络无连接",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(EditHtmlActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mfhrRequest.setShouldCache(false);

		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Sends the same {"resume", "token"} body to the job-intention endpoint. A parse failure shows
	 * an error dialog instead of sending.
	 */
	private void saveIntention() {
		DialogUtils.showDialog(this);
		String JSONDateUrl = "https://www.jobsite.example/app/job-intention/save";
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("resume", new JSONObject(this.editData));
			params.put("token", PreferenceUtils.getPreferences("token", ""));
		} catch (Exception e1) {
			DialogUtils.showError(EditHtmlActivity.this, "Sorry，保存失败！");
			return;
		}
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						PreferenceUtils.putPreferences("JOB_TYPE_FLAG", true);
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText(EditHtmlActivity.this, "保存成功",
									Toast.LENGTH_SHORT).show();
							// RESULT_OK tells a caller that started this screen for a result that
							// the intention was saved.
							EditHtmlActivity.this.setResult(RESULT_OK);
							StatisticsUtils.requestStatistics(
									"RESUME_JOB INTENTION_SAVED", null);
							EditHtmlActivity.this.finish();
						} else {
							Toast.makeText(EditHtmlActivity.this,
									base.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
						if (error instanceof NoConnectionError) {
							Toast.makeText(EditHtmlActivity.this, "网络无连接",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(EditHtmlActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mfhrRequest.setShouldCache(false);

		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	private WebView webView;
	private LinearLayout loadingLayout;

	/**
	 * 删除简历子项
	 * 
	 * @param attribute
	 *            ：projects-项目经历，languages-语言能力，career-工作经历，education-教育经历
	 */
	private void deleteResumeItem(String attribute) {
		// The body carries only the section name, e.g. {"attribute":"career"}, with no token
		// field. It is called when the page submits an empty list for a section, and success
		// closes the screen.
		DialogUtils.showDialog(this);
		String JSONDateUrl = "http://www.jobsite.example/app/resumes/delete-item";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("attribute", attribute);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText(EditHtmlActivity.this, "保存成功",
									Toast.LENGTH_SHORT).show();
							EditHtmlActivity.this.finish();
						} else {
							Toast.makeText(EditHtmlActivity.this,
									base.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
						if (error instanceof NoConnectionError) {
							Toast.makeText(EditHtmlActivity.this, "网络无连接",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(EditHtmlActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mfhrRequest.setShouldCache(false);

		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Used when no categories are stored yet. On code 0 it commits the result as JOB_TYPES,
	 * whatever its needUpdate value, then opens the picker with request 101. The picker gets the
	 * activity's editData under the "JOB_TYPES" key. Errors only hide the dialog.
	 */
	private void getJobType() {
		DialogUtils.showDialog(EditHtmlActivity.this, "正在努力加载中...");
		String JSONDateUrl = "http://www.jobsite.example/app/category/0.0.0";
		MfhrRequest mfhrRequest = new MfhrRequest(Method.GET, JSONDateUrl,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						BaseResponse br = JSON.parseObject(response.toString(),
								BaseResponse.class);
						if (br.getCode() == 0) {
							SharedPreferences.Editor editor = PreferenceUtils.getEditor();
							editor.putString("JOB_TYPES", br.getResult());
							editor.commit();
							Intent intent = new Intent(EditHtmlActivity.this,
									JobTypesActivity.class);
							intent.putExtra("JOB_TYPES", editData);
							startActivityForResult(intent, 101);
						} else {
							Toast.makeText(EditHtmlActivity.this,
									br.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
					}
				});
		mfhrRequest.setShouldCache(false);

		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Both overrides only delegate to WebChromeClient, so progress and JavaScript alerts keep
	 * their default handling.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	final class MyWebClient extends WebViewClient {

		/**
		 * Always returns true, so the WebView never follows a link by itself. Asset pages are
		 * loaded explicitly, and the navigation still goes through this client's callbacks.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer, the app's own pages stay in the WebView,
			// other links open in the system browser
			if (url != null && url.startsWith("tel")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else if (url != null
					&& url.startsWith("file:///android_asset/")) {
				view.loadUrl(url);
			} else if (url != null) {
				// When no app can open the URL, ActivityNotFoundException is caught and the tap
				// does nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failed page is replaced with an empty document. That load also reaches
			// onPageFinished, which hides the loading layout.
			webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished load, including asset pages opened from links. Each time
			// it hides the spinner and sends editData to the page, so setResData must exist in the
			// page's scripts.
			loadingLayout.setVisibility(View.GONE);
			method.setResumeData();
		}

	}

	/**
	 * Bridge exposed to the page as "jsMethod". Methods that touch the WebView wrap their work in
	 * runOnUiThread, because bridge calls arrive off the UI thread.
	 */
	private class JavaScriptMethod {
		@JavascriptInterface
		public void importResume() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(EditHtmlActivity.this,
							ImportResumeActivity.class);
					intent.putExtra("HTML5_TO_THIS", "html5_2_this");
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void setResumeData() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// With editIndex "2" and editData {"x":1}, the call is
					// setResData([2,{"x":1}]); otherwise it is setResData({"x":1}). editData is
					// inserted as script source, so a null value arrives as null.
					if (editIndex != null && !"".equals(editIndex)) {
						webView.loadUrl("javascript:setResData([" + editIndex
								+ "," + editData + "])");
					} else {
						webView.loadUrl("javascript:setResData(" + editData
								+ ")");
					}
				}
			});
		}

		@JavascriptInterface
		public void updateResumeData(String updateData) {
			// Stores the submitted JSON first, because updateResume and saveIntention read
			// editData. For list sections, an empty array under the section key means delete and
			// anything else means full update. The keys are project→projects, education→education,
			// work→career and language→languages.
			editData = updateData;
			if (editType.equals("project") || editType.equals("education")
					|| editType.equals("work")
					|| editType.equals("language")) {
				try {
					JSONObject jobj = new JSONObject(updateData);
					if (editType.equals("project")) {
						if (jobj.getJSONArray("projects").length() == 0) {
							EditHtmlActivity.this
									.deleteResumeItem("projects");
						} else {
							EditHtmlActivity.this.updateResume();
						}
					} else if (editType.equals("basic")) {
						if (jobj.getJSONArray("basic").length() == 0) {
							EditHtmlActivity.this
									.deleteResumeItem("basic");
						} else {
							EditHtmlActivity.this.updateResume();
						}
					} else if (editType.equals("education")) {
						if (jobj.getJSONArray("education").length() == 0) {
							EditHtmlActivity.this
									.deleteResumeItem("education");
						} else {
							EditHtmlActivity.this.updateResume();
						}
					} else if (editType.equals("work")) {
						if (jobj.getJSONArray("career").length() == 0) {
							EditHtmlActivity.this.deleteResumeItem("career");
						} else {
							EditHtmlActivity.this.updateResume();
						}
					} else if (editType.equals("language")) {
						if (jobj.getJSONArray("languages").length() == 0) {
							EditHtmlActivity.this
									.deleteResumeItem("languages");
						} else {
							EditHtmlActivity.this.updateResume();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Outside the list sections, "intention" goes to the intention endpoint and every
				// other type (basic, position, createNew, loginIntention and the rest) goes to
				// updateResume.
				if (editType.equals("intention")) {
					saveIntention();
				} else {
					updateResume();
				}
			}
		}

		@JavascriptInterface
		public void editJobTypes(String editData) {
			// With no stored categories, getJobType fetches them and then opens the picker.
			// Otherwise the picker opens at once with the page's argument under EDIT_DATA. Both
			// paths use request 101. The editData parameter hides the field of the same name.
			if ("".equals(PreferenceUtils.getPreferences("JOB_TYPES", ""))) {
				getJobType();
			} else {
				Intent intent = new Intent(EditHtmlActivity.this,
						JobTypesActivity.class);
				intent.putExtra("EDIT_DATA", editData);
				startActivityForResult(intent, 101);
			}
		}

		@JavascriptInterface
		public void setJobTypes(final String jobTypes) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// jobTypes is inserted as script source, so it must be a valid JavaScript
					// expression, such as JSON text.
					webView.loadUrl("javascript:setJobTypes(" + jobTypes + ")");
				}
			});
		}

		@JavascriptInterface
		public void onBackButton() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Lets the page run its own back logic, then closes the soft keyboard attached
					// to the WebView.
					webView.loadUrl("javascript:onBackButton()");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
				}
			});
		}

		@JavascriptInterface
		public void finish() {
			// For loginIntention this matches the hardware back path: an "ignore" statistic is
			// logged and MainActivity is opened before closing.
			if (editType.equals("loginIntention")) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("result", "ignore");
				StatisticsUtils.requestStatistics("TARGET_INFO_COLLECTION", m);
				startActivity(new Intent(EditHtmlActivity.this, MainActivity.class));
			}
			EditHtmlActivity.this.finish();
		}
		
		@JavascriptInterface
		public void openUploadHeadView(){
			// Opens UploadHelper's photo chooser. The picked image comes back through
			// onActivityResult.
			mUploaderHelper.createDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.setResult(RESULT_CANCELED);
		// Dismisses any progress dialog still shown by a request in flight.
		DialogUtils.hideDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// loginIntention consumes the back key after logging "ignore" and opening MainActivity.
		// The five section types and createNew pass back to the page's onBackButton and return
		// false without calling super, so the default back handling is skipped. Other non-empty
		// types fall through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.editType.equals("loginIntention")) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("result", "ignore");
				StatisticsUtils.requestStatistics("TARGET_INFO_COLLECTION", m);
				startActivity(new Intent(EditHtmlActivity.this, MainActivity.class));
				this.finish();
				return true;
			} else if (!TextUtils.isEmpty(this.editType)) {
				if (this.editType.equals("basic")
						|| this.editType.equals("position")
						|| this.editType.equals("work")
						|| this.editType.equals("education")
						|| this.editType.equals("project")) {
					this.method.onBackButton();
					return false;
				} else if(editType.equals("createNew")){
					method.onBackButton();
					return false;
				}
			} else {
				// With an empty editType the screen closes here, and the key event still reaches
				// super.onKeyDown below.
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
