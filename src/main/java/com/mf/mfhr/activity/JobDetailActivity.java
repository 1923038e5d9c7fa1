/*
 * Shows one job's details, fetched by the jobId intent extra, and lets the user favorite it, share
 * it, open the company's job list and start or resume a chat about it. onCreate binds the views
 * and calls getJobDetail. Its response fills the views and stores jdr, which the click handlers
 * later read. The favorite state lives only in btnCollect's Boolean tag, and addOrCancelFavourite
 * flips it after each successful call. The contact button either calls setContact to create a
 * contact record first or opens ChatActivity directly. If the job was already contacted, a popup
 * at the bottom shows the evaluation result.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.ContactRecordBean;
import com.mf.mfhr.bean.ContactResultBean;
import com.mf.mfhr.bean.ShareContentBean;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.response.JobDetailResponse;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.tools.StatisticsUtils;
import com.mf.mfhr.view.MyFlowLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JobDetailActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Null until a detail response arrives with code 0; the share and control handlers check for
	 * null before reading it.
	 */
	private JobDetailResponse jdr;
	
	/**
	 * Stays -1 when the intent carries no "jobId" extra, and is then sent to the server as the
	 * string "-1".
	 */
	private int jobId = -1;
	
	private TextView tvJobName;
	
	private TextView tvSalaryRange;
	
	private TextView tvArea;
	
	private TextView tvWorkExperience;
	
	private TextView tvEdu;
	
	private TextView tvAllure;
	
	private TextView tvJobDesc;
	
	private TextView tvJobDuty;
	
	private TextView tvTotalJob;
	
	private TextView tvCompanyName;
	
	private TextView tvHrName;

	private TextView tvCompanyScale;
	
	private TextView tvCompanyDesc;
	
	private SimpleDraweeView companyLogo;
	
	private MyFlowLayout flawLayoutTags;
	
	private TextView tvShowAllJobDesc;
	
	private TextView tvShowAllCompanyDesc;

	private TextView tvCompanyStatus;

	private TextView tvCompanyAddress;
	
	private TextView tvCompany;
	
	private TextView tvCompanyUrl;
	
	private TextView tvDesc;
	
	private TextView tvStart;
	
	private TextView tvEnd;
	
	private TextView btnMenu;
	
	private ScrollView scrollView;
	
	private FrameLayout btnControl;
	
    private ImageButton btnCollect;
    
    private ImageView btnShowPop;
    
    private PopupWindow popStatus;
    
    private IWXAPI api;
    
    private LinearLayout layoutBottomBar;
    
    private ImageView imagevOfflineImage;
    
    /**
     * itemType, noticeType and isFaked are only forwarded to the ACCESS_IM statistics event; an
     * empty noticeType selects the shorter event map.
     */
    private String itemType;
    
    private String noticeType;
    
    private boolean isFaked;
    
    /**
     * Stays true until the detail response overwrites it with the job's invalid flag; while it is
     * true, the contact button only shows the offline toast.
     */
    private boolean offlineFlag=true;//默认下线

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobdetail);
		
		// Replaces this thread's StrictMode policy with one that permits every operation, so no
		// StrictMode violation is detected or penalized on it from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		jobId = getIntent().getIntExtra("jobId", -1);
        itemType = getIntent().getStringExtra("itemType");
        isFaked = getIntent().getBooleanExtra("isFaked", false);
        noticeType = getIntent().getStringExtra("noticeType");
		
		tvJobName = (TextView) findViewById(R.id.tv_job_name);
		tvSalaryRange = (TextView) findViewById(R.id.tv_salary_range);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvWorkExperience = (TextView) findViewById(R.id.tv_work_experience);
		tvEdu = (TextView) findViewById(R.id.tv_edu);
		tvAllure = (TextView) findViewById(R.id.tv_allure);
		tvJobDesc = (TextView) findViewById(R.id.tv_job_desc);
		tvJobDuty = (TextView) findViewById(R.id.tv_job_duty);
		tvTotalJob = (TextView) findViewById(R.id.tv_total_job);
		tvTotalJob.setOnClickListener(this);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvHrName = (TextView) findViewById(R.id.tv_hr_name);
		tvCompanyScale = (TextView) findViewById(R.id.tv_company_scale);
		tvCompanyDesc = (TextView) findViewById(R.id.tv_company_desc);
		companyLogo = (SimpleDraweeView) findViewById(R.id.company_logo);
		tvShowAllCompanyDesc = (TextView) findViewById(R.id.tv_show_all_company_desc);
		tvShowAllCompanyDesc.setOnClickListener(this);
		tvCompanyStatus = (TextView) findViewById(R.id.tv_company_status);
		tvCompanyUrl = (TextView) findViewById(R.id.tv_company_url);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
		btnControl = (FrameLayout) findViewById(R.id.btn_control);
		btnControl.setOnClickListener(this);
		btnShowPop = (ImageView) findViewById(R.id.btn_show_pop);
		btnShowPop.setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_content);
		layoutBottomBar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
		
		btnCollect = (ImageButton) findViewById(R.id.btn_collect);
		flawLayoutTags= (MyFlowLayout) findViewById(R.id.flawLayout_tags);
		imagevOfflineImage=(ImageView) findViewById(R.id.offline_image);
		btnCollect.setOnClickListener(this);
		// The tag is the only record of favorite state, and the click handler casts it to Boolean,
		// so it must be set before the first click; the detail response later overwrites it.
		btnCollect.setTag(false);//默认没收藏
		
		// The request is asynchronous, so the views keep their layout content until the response
		// arrives; only a successful response makes the scroll content and action buttons visible.
		getJobDetail();
		regToWx();
	}
	
	
	/**
	 * Creates the api instance that the share dialog receives in onClick, so it must run before
	 * any share click.
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

		// 将应用的appId注册到微信
		api.registerApp("YOUR_WX_APP_ID");
	}
	
	/**
	 * Posts {"jobId": "<id>"} as a JSON body. The wrapper is parsed with fastjson into
	 * BaseResponse, and its result string is parsed again into JobDetailResponse. Caching is
	 * disabled, so every opening asks the server again.
	 */
	private void getJobDetail() {
		DialogUtils.showDialog(this);
		String JSONDateUrl="https://www.recruit.example/app/job-detail";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("jobId", String.valueOf(jobId));  
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest=new MfhrRequest(Method.POST, JSONDateUrl, params,
		      new Response.Listener<JSONObject>(){
			
			@Override
			public void onResponse(JSONObject response) {
				// 将返回的数据进行解析
			   try {
				// The dialog is hidden before parsing, so it closes even if parsing or binding
				// throws below.
				DialogUtils.hideDialog();
				BaseResponse base=JSON.parseObject(response.toString(), BaseResponse.class);
				// Code 0 means success; any other code only shows the server's message and leaves
				// the screen unfilled.
				if(base.getCode()==0){
					scrollView.setVisibility(View.VISIBLE);
					btnControl.setVisibility(View.VISIBLE);
					btnCollect.setVisibility(View.VISIBLE);
					jdr = JSON.parseObject(base.getResult(), JobDetailResponse.class);
					// Brings the heart icon and the tag in line with the server's state, so the
					// next click calls the right endpoint.
					if(jdr.isFavoriteEnabled()){
					   btnCollect.setTag(true);
					   btnCollect.setBackgroundResource(R.drawable.press_my_heart);
				    }else{
					   btnCollect.setTag(false);
					   btnCollect.setBackgroundResource(R.drawable.my_heart);
				    } 
					
					tvJobName.setText(jdr.getJob().getJobName());
					tvSalaryRange.setText(jdr.getJob().getShowSalary());
					tvArea.setText(jdr.getJob().getCity());
					tvWorkExperience.setText(jdr.getJob().getWorkingYear());
					tvEdu.setText(jdr.getJob().getDegree());
					tvAllure.setText("职位诱惑：" + jdr.getJob().getJobTemptation());
					// Content and criteria arrive as HTML, so Html.fromHtml renders their markup
					// instead of showing the raw tags.
					tvJobDesc.setText(Html.fromHtml(jdr.getJob().getContent()));
					tvJobDuty.setText(Html.fromHtml(jdr.getJob().getCriteria()));
					tvTotalJob.setText("共" + jdr.getJob().getCompany().getJobTotal() + "个职位");
					tvCompanyName.setText(jdr.getJob().getCompany().getName());
					tvHrName.setText(" | " + jdr.getJob().getOwnerName());
					tvCompanyScale.setText("公司规模：" + jdr.getJob().getCompany().getSize());
					tvCompanyDesc.setText(jdr.getJob().getCompany().getIntro());
					offlineFlag=jdr.getJob().isInvalid();
					if(offlineFlag){
						imagevOfflineImage.setVisibility(View.VISIBLE);
					}else{
						imagevOfflineImage.setVisibility(View.GONE);
					}
					// With an empty or missing logo URL, no image URI is set on the logo view.
					if(!TextUtils.isEmpty(jdr.getJob().getCompany().getSmallLogoUrl())){
						companyLogo.setImageURI(Uri.parse(jdr.getJob().getCompany().getSmallLogoUrl()));
					}

					List<String> tags=jdr.getJob().getCompany().getTags();
					flawLayoutTags.setLineNum(2);
					// Only the first tag is checked: ["", "x"] hides the whole layout, while ["x",
					// ""] shows both, the second as an empty chip.
					if(ArrayUtils.isEmpty(tags)||tags.get(0).trim().equals("")){
						flawLayoutTags.setVisibility(View.GONE);
					}else{		
						for(String tag:tags){
							TextView tv=new TextView(JobDetailActivity.this);
							// Each tag becomes its own TextView chip. The margins are raw pixels,
							// 10 on every side, and the text size of 12 is in scaled pixels.
							ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
							lp.bottomMargin=10;
							lp.leftMargin=10;
							lp.rightMargin=10;
							lp.topMargin=10;
							tv.setLayoutParams(lp);
							tv.setTextColor(Color.parseColor("#00CAAB"));
					        tv.setTextSize(12);
					        tv.setBackgroundResource(R.drawable.tags_textview_bg);
					        tv.setText(tag);
					        flawLayoutTags.addView(tv);
						}
				    }
					
					// These checks compare only against the exact empty string; an empty value
					// hides its view instead of leaving a blank line. The status line joins size
					// and financing state with six spaces.
					if (!("".equals(jdr.getJob().getCompany().getSize()))){
						tvCompanyStatus.setText(jdr.getJob().getCompany().getSize() + "      " + jdr.getJob().getCompany().getFinancingState());
					} else {
						tvCompanyStatus.setVisibility(View.GONE);
					}
					
					if(!("".equals(jdr.getJob().getCompany().getName()))){
						tvCompany.setText(jdr.getJob().getCompany().getName());
					} else {
						tvCompany.setVisibility(View.GONE);
					}
					
					if(!("".equals(jdr.getJob().getCompany().getLocation()))){
						tvCompanyAddress.setText(jdr.getJob().getCompany().getLocation());
						
					} else {
						tvCompanyAddress.setVisibility(View.GONE);
					}
					
					if(!("".equals(jdr.getJob().getCompany().getWebsite()))){
						tvCompanyUrl.setText(jdr.getJob().getCompany().getWebsite());
					} else {
						tvCompanyUrl.setVisibility(View.GONE);
					}
					
					// The evaluation popup is only considered for a job this user has already
					// contacted.
					if(jdr.isContacted()) {
						initPopStatus();
					}
				}else{
					Toast.makeText(JobDetailActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			  } catch (Exception e) {
				  e.printStackTrace();
			   }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtils.hideDialog();
				// NoConnectionError gets the "no network" toast; every other Volley error is
				// reported as a server error.
				if(error instanceof NoConnectionError){
					Toast.makeText(JobDetailActivity.this,"网络无连接", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(JobDetailActivity.this,"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	
	/**
	 * The argument is the current tag: true means the job is favorited, so the cancel endpoint is
	 * called; false calls the add endpoint. Success sets the new tag and icon. The result is
	 * RESULT_OK after a cancel and 0 (RESULT_CANCELED) after an add, so a caller sees RESULT_OK
	 * only when the last action removed the favorite.
	 */
	private void addOrCancelFavourite(final boolean add_or_cancel) {
		DialogUtils.showDialog(this);
		String JSONDateUrl=null;
		if(add_or_cancel){
		    JSONDateUrl="https://www.recruit.example/app/favorite/cancel";
		}else{
		    JSONDateUrl="https://www.recruit.example/app/favorite/add";
		}
		Map<String, String> maps = new HashMap<String, String>(); 
		maps.put("jobId", String.valueOf(jobId));  
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest=new MfhrRequest(Method.POST, JSONDateUrl, params,
		      new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				// 将返回的数据进行解析
				DialogUtils.hideDialog();
				// Unlike the other responses here, this one is parsed through MFHRTools instead of
				// fastjson directly.
				BaseResponse base=MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
				if(base.getCode()==0){
					if(add_or_cancel){
					   Toast.makeText(JobDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
					   btnCollect.setBackgroundResource(R.drawable.my_heart);
					   btnCollect.setTag(false);
					   
					   setResult(RESULT_OK);
					}else{
					   Toast.makeText(JobDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					   btnCollect.setBackgroundResource(R.drawable.press_my_heart);
					   btnCollect.setTag(true);
					   
					   setResult(0);
					}
				}else{
					Toast.makeText(JobDetailActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtils.hideDialog();
				if(error instanceof NoConnectionError){
					Toast.makeText(JobDetailActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(JobDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * Asks the server to create a contact record for the job, then opens ChatActivity with it. The
	 * map holds Objects so that greetingOrder and greetingConfigGuide keep their number and
	 * boolean JSON types.
	 */
	private void setContact(){
		DialogUtils.showDialog(this);
		String JSONDateUrl="https://www.recruit.example/app/im/contact";
		Map<String, Object> maps = new HashMap<String, Object>(); 
		maps.put("jobId", String.valueOf(jobId)); 
		
		// greetingOrder is sent only when a stored value exists; -1 is the "not stored" marker,
		// and the second read returns the stored value.
		if(PreferenceUtils.getPreferences("greetingOrder", -1)!=-1){
			maps.put("greetingOrder", PreferenceUtils.getPreferences("greetingOrder", 0));
		}
		
		maps.put("greetingConfigGuide", PreferenceUtils.getPreferences("greetingConfigGuide", true));
		
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest=new MfhrRequest(Method.POST, JSONDateUrl, params,
		      new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				// 将返回的数据进行解析
				DialogUtils.hideDialog();
				// The counter grows on every response that reaches this listener, whatever its
				// code. Starting from 0, the third response gives 3, which stores
				// greetingConfigGuide=false, so later contact requests send false.
				int sayHelloCount=PreferenceUtils.getPreferences("SAY_HELLO_COUNT", 0);
				sayHelloCount=sayHelloCount+1;
				if(sayHelloCount>=3){
					PreferenceUtils.putPreferences("greetingConfigGuide", false);
				}
				PreferenceUtils.putPreferences("SAY_HELLO_COUNT", sayHelloCount);
				BaseResponse base=JSON.parseObject(response.toString(), BaseResponse.class);
				if(base.getCode()==0){
					ContactResultBean bean = JSON.parseObject(base.getResult(), ContactResultBean.class);
					// A contactRecordId of 0 is treated as missing, and the chat is not opened.
					if(bean.getContactRecordId()!=0){
					   Intent intent=new Intent();
					   intent.setClass(JobDetailActivity.this, ChatActivity.class);
					   // jdr is read without a check here; setContact is only reached from
					   // btn_control after its null check.
					   intent.putExtra("jobId", jdr.getJob().getId());
					   intent.putExtra("roomId", jdr.getRoomId());
					   intent.putExtra("enterpriseImId", jdr.getEnterpriseImId());
					   intent.putExtra("contactRecordId", bean.getContactRecordId());
					   intent.putExtra("job_bean", jdr.getJob());
					   
					   // With no noticeType, the event carries only front and jobId; otherwise
					   // type and faked are added as well.
					   if(TextUtils.isEmpty(noticeType)){
					     Map<String,Object> maps=new HashMap<String,Object>();
					     maps.put("front", itemType);
					     maps.put("jobId", jobId);
				         StatisticsUtils.requestStatistics("ACCESS_IM", maps);
					   }else{
					     Map<String,Object> maps=new HashMap<String,Object>();
					     maps.put("type", noticeType);
					     maps.put("front", itemType);
						 maps.put("jobId", jobId);
						 maps.put("faked", isFaked);
					     StatisticsUtils.requestStatistics("ACCESS_IM", maps);
					   }
					   startActivity(intent);
					}else{
						Toast.makeText(JobDetailActivity.this, "数据不完整", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(JobDetailActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtils.hideDialog();
			    // All errors show the same message here, without the NoConnectionError distinction
			    // used elsewhere.
			    Toast.makeText(JobDetailActivity.this, "链接服务器失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	
	/**
	 * Builds a new popup on every call, and hides the show button while the popup is up. The popup
	 * is shown at the bottom, raised by the bottom bar's height so that it sits just above the
	 * bar. If the bar has not been laid out yet, its height is 0.
	 */
	public void initmPopupWindowView(int status) {
		btnShowPop.setVisibility(View.GONE);
		View customView = getLayoutInflater().inflate(R.layout.popwindow_job_status, null, false);
		popStatus = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// An alpha of 150 out of 255 makes the popup's background roughly 59% opaque.
		customView.getBackground().setAlpha(150);
		tvDesc = (TextView) customView.findViewById(R.id.tv_desc);
		tvStart = (TextView) customView.findViewById(R.id.tv_start);
		tvEnd = (TextView) customView.findViewById(R.id.tv_end);
		btnMenu = (TextView) customView.findViewById(R.id.btn_menu);
		// This must run before any menu click, because the click handler parses btnMenu's tag,
		// which initInterviewStatusText sets.
		initInterviewStatusText(status);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is true for the "suitable" status, which opens the chat, and false for
				// "not suitable", where the button closes this screen.
				if(Boolean.valueOf(btnMenu.getTag().toString())) {
					Intent intent=new Intent();
					   intent.setClass(JobDetailActivity.this, ChatActivity.class);
					   intent.putExtra("jobId", jdr.getJob().getId());
					   intent.putExtra("roomId", jdr.getRoomId());
					   // getContactRecord is non-null here, since initPopStatus only builds the
					   // popup when a contact record exists.
					   intent.putExtra("contactRecordId", jdr.getContactRecord().getId());
					   intent.putExtra("enterpriseImId", jdr.getEnterpriseImId());
					   intent.putExtra("job_bean", jdr.getJob());
					   startActivity(intent);
				} else {
					finish();
				}
			}
		});
		ImageButton btnClose = (ImageButton) customView.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing restores the show button, so the user can reopen the popup through
				// btn_show_pop, which rebuilds it.
				popStatus.dismiss();
				btnShowPop.setVisibility(View.VISIBLE);
			}
		});
		try{
		   // Any exception from showing the window is discarded, and the popup is then simply not
		   // displayed.
		   popStatus.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, layoutBottomBar.getHeight());
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 初始化面试沟通界面的状态栏
	 * @param status 1 合适 2 不合适
	 */
	private void initInterviewStatusText(int status) {
		// initPopStatus passes only 1 or 2, so each popup gets its texts, visibility and btnMenu
		// tag from one of these branches.
		switch (status) {
		case 1:
			tvDesc.setText("恭喜您，通过了该职位的初步面试审核");
			tvStart.setText("点击立即沟通，联系面试官了解后续安排");
			tvEnd.setText("");
			btnMenu.setText("");
			tvEnd.setVisibility(View.GONE);
			btnMenu.setVisibility(View.GONE);
			// The menu button is hidden in this case, but its tag is still set to keep the click
			// handler's parse consistent.
			btnMenu.setTag(true);
			break;
        case 2:
        	tvDesc.setText("很抱歉，您未通过该职位的初步面试");
			tvStart.setText("没关系，");
			tvEnd.setText("为您准备");
			btnMenu.setText("更多类似机会");
			tvEnd.setVisibility(View.VISIBLE);
			btnMenu.setVisibility(View.VISIBLE);
			btnMenu.setTag(false);
			break;
		}
	}
	
	/**
	 * Maps the contact record's evaluation to a popup: "合适" (suitable) gives status 1 and "不合适"
	 * (not suitable) gives status 2. Any other value shows nothing. A popup that is already
	 * showing is dismissed first, so that calling this from btn_show_pop does not stack windows.
	 */
	private void initPopStatus() {
		if(jdr != null) {
			if(jdr.getContactRecord() != null) {
				if(popStatus != null && popStatus.isShowing()) {
					btnShowPop.setVisibility(View.GONE);
					popStatus.dismiss();
				}
				ContactRecordBean bean = jdr.getContactRecord();
				// A null evaluation also passes this check, but then matches neither label, so no
				// popup is built.
				if(!"".equals(bean.getEvaluation())) {
					if("合适".equals(bean.getEvaluation())) {
						initmPopupWindowView(1);
					} else if("不合适".equals(bean.getEvaluation())) {
						initmPopupWindowView(2);
					}
				} 
			} else {
				// With no contact record there is nothing to show, so the reopen button is hidden.
				btnShowPop.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		NetWorkUtils network=new NetWorkUtils(this);
		// The connectivity check runs before the switch, so with no network every button,
		// including back, only shows the toast.
		if(network.getConnectState().equals(NetWorkUtils.NetWorkState.NONE)){
			Toast.makeText(this, "网络无连接", Toast.LENGTH_SHORT).show();
		}else{
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_share:
			if(jdr == null) {
				Toast.makeText(JobDetailActivity.this, "数据不完整", Toast.LENGTH_SHORT).show();
				break;
			}
			ShareContentBean shareObj = new ShareContentBean();
			// MFHRApplication's JOB_ID is set to this job before the share dialog opens.
			shareObj.shareUrl="http://www.recruit.example/m/job-detail-share/"+jdr.getJob().getId();
			shareObj.shareImageUrl=jdr.getJob().getCompany().getSmallLogoUrl();
			shareObj.shareTitle="【JobHub】" + jdr.getJob().getCompany().getName() + "正在招聘" + jdr.getJob().getJobName();
			MFHRApplication.getInstance().JOB_ID = jobId;
			DialogUtils.showShareDialog(api, this, shareObj);
			break;
		// Opens CompanyJobActivity, passing the job's company bean under "company_bean".
		case R.id.tv_total_job: {
			Intent intent = new Intent();
			intent.setClass(JobDetailActivity.this, CompanyJobActivity.class);
			intent.putExtra("company_bean", jdr.getJob().getCompany());
			startActivity(intent);
			break;
		}
		case R.id.tv_show_all_company_desc:
			// Toggles the description between fully expanded and four lines, using the link's own
			// text ("显示全部", show all) as the state.
			if(tvShowAllCompanyDesc.getText().equals("显示全部")) {
				tvShowAllCompanyDesc.setText("收起");
				tvCompanyDesc.setSingleLine(false);
			} else {
				tvShowAllCompanyDesc.setText("显示全部");
				tvCompanyDesc.setMaxLines(4);
			}
			break;
		// Four outcomes are possible. Not yet contacted and offline shows a toast. Not yet
		// contacted and online calls setContact. Contacted without a record shows "incomplete
		// data". Otherwise the chat opens directly with the existing record, and the same
		// ACCESS_IM statistics as setContact are sent.
		case R.id.btn_control:
			if(jdr == null) {
				Toast.makeText(JobDetailActivity.this, "数据不完整", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!jdr.isContacted()) {
				if(offlineFlag){
					Toast.makeText(JobDetailActivity.this, "您所查看的职位已下线", Toast.LENGTH_SHORT).show();
				}else{
				setContact();
				}
			} else if(jdr.getContactRecord() == null) {
				Toast.makeText(JobDetailActivity.this, "数据不完整", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(JobDetailActivity.this, ChatActivity.class);
				intent.putExtra("jobId", jdr.getJob().getId());
				intent.putExtra("contactRecordId", jdr.getContactRecord().getId());
				intent.putExtra("roomId", jdr.getRoomId());
				intent.putExtra("enterpriseImId", jdr.getEnterpriseImId());
				intent.putExtra("job_bean", jdr.getJob());
				
				if(TextUtils.isEmpty(noticeType)){
				   Map<String,Object> maps=new HashMap<String,Object>();
				   maps.put("front", itemType);
				   maps.put("jobId", jobId);
				   StatisticsUtils.requestStatistics("ACCESS_IM", maps);
				}else{
				   Map<String,Object> maps=new HashMap<String,Object>();
				   maps.put("type", noticeType);
				   maps.put("front", itemType);
				   maps.put("jobId", jobId);
				   maps.put("faked", isFaked);
				   StatisticsUtils.requestStatistics("ACCESS_IM", maps);
				}
				
				startActivity(intent);
			}
			break;
		case R.id.btn_collect:
			// The cast relies on the tag always being a Boolean, which onCreate and the response
			// handlers guarantee.
			boolean CANCEL_OR_COLLECT = (Boolean)btnCollect.getTag();
			addOrCancelFavourite(CANCEL_OR_COLLECT);
			break;
		case R.id.btn_show_pop:
			initPopStatus();
			break;
		default:
			break;
		 }
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause calls are paired here so that its session tracking
		// sees each visible period of this activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A PopupWindow still showing when its activity is destroyed would leak its window, so it
		// is dismissed here.
		if(popStatus != null && popStatus.isShowing()) {
			popStatus.dismiss();
		}
	}

	//将描述录入内容由H5格式(含<p><br>等html标签)转化为文本格式
	private String htmlToText(String content) {
		// The replacements run in this order. "<br/>" and "<p>" are dropped, "</p>" becomes a
		// newline and "&nbsp;" becomes a space. For example, "<p>a&nbsp;b</p><p>c</p>" becomes "a
		// b\nc\n". Only the exact "<br/>" spelling is removed, and a null content throws.
		if(content.indexOf("<br/>")>-1){
			content = content.replace("<br/>", "");
		}
		if(content.indexOf("<p>")>-1){
			content = content.replace("<p>", "");
		}
		if(content.indexOf("</p>")>-1){
			content = content.replace("</p>", "\n");
		}
		if(content.indexOf("&nbsp;")>-1){
			content = content.replace("&nbsp;", " ");
		}
		return content;
	}
}
