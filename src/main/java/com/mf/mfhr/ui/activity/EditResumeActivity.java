/*
 * Shows the signed-in user's resume for editing. On creation it binds the views, asks the server
 * for the whole resume using a property list joined by $$, and fills the header, city, degree,
 * experience, self-evaluation, specialty tags, hide switch and three experience lists from the
 * returned bean. Each section opens its own editor activity through startActivityForResult with a
 * distinct request code; most results just reload the whole resume, while the self-evaluation
 * result is saved directly and request 13 copies intention fields from preferences into mResume.
 * mResume, mEvaluate, mListChecked and mSearchEnabled are the shared state that click handlers
 * hand to the editors and that the save calls send back.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPersonEducationExperience;
import com.mf.mfhr.domain.ReviewPersonProjectExperience;
import com.mf.mfhr.domain.ReviewPersonWorkExperience;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.ui.adapter.ResumeCareerInfoAdapter;
import com.mf.mfhr.ui.adapter.ResumeEducationInfoAdapter;
import com.mf.mfhr.ui.adapter.ResumeProjectInfoAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.mf.mfhr.ui.view.FullyLinearLayoutManager;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.mf.mfhr.ui.widget.toggle.ToggleButton;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑简历
 */
public class EditResumeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_resume_edit,tv_add_experience,tv_add_education,tv_add_projectexperience,
			tv_resume_experience,tv_resume_degree,tv_resume_city,tv_editresume_evaluate,tv_editresume_age,
			tv_editresume_username,tv_resume_evaluate_edit,tv_resume_specialty_edit;
	private ToggleButton    s_editresume_hide;
	private ImageView iv_editresume_sex;
	private SimpleDraweeView sdv_editresume_avatar;
	private RecyclerView rv_editresume_experience,rv_editresume_projectexperience,rv_editresume_education;
	private ResumeCareerInfoAdapter resumeCareerInfoAdapter;
	private ResumeEducationInfoAdapter resumeEducationInfoAdapter;
	private ResumeProjectInfoAdapter resumeProjectInfoAdapter;
	/**
	 * Last resume bean returned by the server, set in setDatas; it is null until the first load
	 * succeeds, and every editor and the preview receive it serialized under the "RESUME" extra.
	 */
	private ReviewResumeBean mResume;
	/**
	 * Query string appended to a non-empty avatar URL before it is handed to the image loader.
	 */
	private String mImageIndentType = "?w=120&h=120";
	/**
	 * Back-label text from the launching intent; whether it is empty also decides whether leaving
	 * goes back to the caller or starts MainActivity.
	 */
	private String preTitle;
	private MCHRAlertDialog    dialog;
	/**
	 * Current self-evaluation text; it starts as "" so the editor intent never carries null before
	 * the first load, and it is what updateResumeEvaluate sends.
	 */
	private String mEvaluate = "";
	/**
	 * True when the resume is hidden; updateResume sends it as "1" or "0" under allowHideResume.
	 */
	private boolean    mSearchEnabled = false;
	/**
	 * Specialty tags split out of the resume in setDatas; it is null until the first successful
	 * load and is passed to the specialty editor as "checked".
	 */
	private ArrayList<String>  mListChecked;
	private MyFlowLayout       mf_resume_specialty;
	
	/**
	 * Binds every view field and sets up the title bar; it must run before the load and
	 * setListener, which both use these fields.
	 */
	private void findViewById() {
		TextView tvBack = (TextView) this.findViewById(R.id.tv_back);
		tvBack.setText("我的");
		tvBack.setOnClickListener(this);
		
		preTitle = getIntent().getStringExtra("preTitle");
		// An empty preTitle keeps the default label; one longer than four characters falls back to
		// "返回", so a five-character title shows "返回" while a two-character one is shown as given.
		if (!TextUtils.isEmpty(preTitle)) {
			if (preTitle.length()>4) {
				tvBack.setText("返回");	
			}else{
				tvBack.setText(preTitle);	
			}
		}
		
		((TextView) this.findViewById(R.id.tv_title)).setText("编辑简历");
		TextView tvRight = (TextView) this.findViewById(R.id.tv_right);
		tvRight.setText("预览");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);
		
		// All six section rows route to this activity's onClick, which tells them apart by view
		// id.
		this.findViewById(R.id.rl_editresume_intention).setOnClickListener(this);
		this.findViewById(R.id.rl_editresume_evaluate).setOnClickListener(this);
		this.findViewById(R.id.rl_editresume_specialty).setOnClickListener(this);
		this.findViewById(R.id.rl_editresume_experience).setOnClickListener(this);
		this.findViewById(R.id.rl_editresume_projectexperience).setOnClickListener(this);
		this.findViewById(R.id.rl_editresume_education).setOnClickListener(this);
		
		tv_editresume_username = (TextView) this.findViewById(R.id.tv_editresume_username);
		iv_editresume_sex = (ImageView)     this.findViewById(R.id.iv_editresume_sex);
		tv_editresume_age = (TextView)      this.findViewById(R.id.tv_editresume_age);
		sdv_editresume_avatar = (SimpleDraweeView) this.findViewById(R.id.sdv_editresume_avatar);
		rv_editresume_experience = (RecyclerView) this.findViewById(R.id.rv_editresume_experience);
		rv_editresume_projectexperience = (RecyclerView) this.findViewById(R.id.rv_editresume_projectexperience);
		rv_editresume_education = (RecyclerView)  this.findViewById(R.id.rv_editresume_education);
		tv_editresume_evaluate = (TextView)       this.findViewById(R.id.tv_editresume_evaluate);
		s_editresume_hide = (ToggleButton)   this.findViewById(R.id.s_editresume_hide);
		tv_resume_city = (TextView) this.findViewById(R.id.tv_resume_city);
		tv_resume_degree = (TextView) this.findViewById(R.id.tv_resume_degree);
		tv_resume_experience = (TextView) this.findViewById(R.id.tv_resume_experience);
		tv_resume_edit = (TextView) this.findViewById(R.id.tv_resume_edit);
		tv_add_experience = (TextView)this.findViewById(R.id.tv_add_experience);
		tv_add_education = (TextView)this.findViewById(R.id.tv_add_education);
		tv_add_projectexperience = (TextView)this.findViewById(R.id.tv_add_projectexperience);
		tv_resume_evaluate_edit = (TextView) this.findViewById(R.id.tv_resume_evaluate_edit);
		tv_resume_specialty_edit = (TextView) this.findViewById(R.id.tv_resume_specialty_edit);
		mf_resume_specialty = (MyFlowLayout) this.findViewById(R.id.mf_resume_specialty);
	}
	
	/**
	 * Shows a progress dialog, then requests the resume for the userID stored in preferences; the
	 * callback always hides the dialog, and on status 200 with a non-null bean fills the screen,
	 * otherwise it toasts the server message if there is one.
	 */
	private void getResumeAll() {
		showDialog("请稍后...");
		
		JSONObject parmsObj = new JSONObject();
		try {
			parmsObj.put("userID", PreferenceUtils.getString("userID", ""));
			// The server takes the wanted fields as one string with $$ between names, e.g.
			// "name$$birthdate$$...".
			parmsObj.put("properties", "name"+ "$$"
					+ "birthdate" + "$$" + "birthYear" + "$$"
					+ "avatar" + "$$" + "gender" + "$$" + "age" + "$$"
					+ "allowHideResume" + "$$" + "selfEval" + "$$"
					+ "language" + "$$" + "advantage" + "$$" + "customSelfLabel" + "$$"
					+ "status" + "$$" + "minSalary" + "$$" + "maxSalary" + "$$"
					+ "careerObjectiveArea" + "$$" + "province" + "$$" + "city" + "$$"
					+ "education" + "$$" + "district" + "$$" + "joinWorkDate" + "$$"
					+ "workingExp" + "$$" + "exptPosition" + "$$" + "personExperienceJob" + "$$"
					+ "personExperienceProject" + "$$" + "personExperienceEducation");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/user/getResumeDetail.json", parmsObj, false,
				ReviewResumeBean.class, new ResultCallback<ReviewResumeBean>() {
			@Override
			public void callback(ReviewResumeBean data, int status, String msg, boolean needLogin) {
				hideDialog();
				if (status == 200) {
					if (data != null) {
						// Any exception while filling the views is only printed, so a bad field
						// stops the fill part-way and leaves later sections as they were.
						try {
							setDatas(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (!TextUtils.isEmpty(msg)) {
					ToastUtils.showToast(msg);
				}
			}
		});
	}
	
	/**
	 * Loading is the only logic run at start-up.
	 */
	private void processLogic() {
		getResumeAll();
	}
	
	/**
	 * Copies the bean into every section of the screen and keeps it in mResume; a fresh tag list
	 * is made each call, so a reload does not add duplicate tags.
	 */
	private void setDatas(final ReviewResumeBean resume) {
		mListChecked = new ArrayList<String>();
		this.mResume = resume;
		TextShower.showJHName(tv_editresume_username, resume.name, resume.userID);
		// Age is only written when present, so an empty age leaves whatever text the view already
		// had.
		if (!TextUtils.isEmpty(resume.age)) {
			tv_editresume_age.setText(resume.age+"岁");	
		}

		// The gender code is turned into its dictionary value; only "女" picks the female icon, and
		// any other result, null included, shows the male icon.
		if ("女".equals(DictionaryDao.getInstance().getGenderCodeByValue(resume.gender))) {
			iv_editresume_sex.setImageResource(R.mipmap.icon_female);
		}else{
			iv_editresume_sex.setImageResource(R.mipmap.iconf_male);
		}
		
		// An empty avatar passes null so the loader works from gender alone; otherwise the size
		// query is appended to the URL.
		ImageLoader.loadJHAvatar(sdv_editresume_avatar, TextUtils.isEmpty(resume.avatar)
				? null : resume.avatar + mImageIndentType, resume.gender + "");

		// District wins over city; when the value holds $$ after its first character only the
		// first part is used, so "A$$B" looks up "A", while a value starting with $$ is passed
		// whole.
		if (!TextUtils.isEmpty(resume.district)) {
			if (resume.district.indexOf("$$")>0) {
				tv_resume_city.setText(QuantizeUtils.getCity(resume.district.split("\\$\\$")[0]));
			}else{
				tv_resume_city.setText(QuantizeUtils.getCity(resume.district));
			}
		} else {
			if (TextUtils.isEmpty(resume.city)) {
				tv_resume_city.setText("所在城市未填写");
			} else {
				if (resume.city.indexOf("$$") > 0) {
					tv_resume_city.setText(QuantizeUtils.getCity(resume.city.split("\\$\\$")[0]));
				} else {
					tv_resume_city.setText(QuantizeUtils.getCity(resume.city));
				}
			}
		}
		
		// Education is mapped from code to name; any name containing "高中" collapses to "高中",
		// "MBA/EMBA" is shortened to "MBA", and an empty lookup shows "未填写".
		String mEducationName = DictionaryDao.getInstance()
				.getEducationCodeByValue(TextUtils.isEmpty(resume.education) ? "" : resume.education);
		if (!TextUtils.isEmpty(mEducationName)) {
			if (mEducationName.contains("高中")) {
				tv_resume_degree.setText("高中");
			} else {
				if ("MBA/EMBA".equals(mEducationName)) {
					tv_resume_degree.setText("MBA");
				} else {
					tv_resume_degree.setText(mEducationName);
				}
			}
		}else {
			tv_resume_degree.setText("未填写");
		}
		
		// Only a null value shows "未填写"; an empty string is shown as empty text.
		tv_resume_experience.setText(resume.workingExp==null?"未填写":resume.workingExp);
		
		
		//自我评价
		mEvaluate = resume.selfEval;
		// With no evaluation the add row is shown and the text and edit link hidden; otherwise the
		// reverse, with the text filled in.
		if (TextUtils.isEmpty(mEvaluate)) {
			tv_resume_evaluate_edit.setVisibility(View.INVISIBLE);
			tv_editresume_evaluate.setVisibility(View.GONE);
			this.findViewById(R.id.rl_editresume_evaluate).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.rl_editresume_evaluate).setVisibility(View.GONE);
			tv_resume_evaluate_edit.setVisibility(View.VISIBLE);
			tv_editresume_evaluate.setVisibility(View.VISIBLE);
			tv_editresume_evaluate.setText(mEvaluate);
		}
		
		//个人特长
		String mCheck = "";
		// With all three specialty fields empty the add row is shown and no tags are built,
		// leaving mListChecked empty.
		if (TextUtils.isEmpty(resume.advantage) && TextUtils.isEmpty(resume.language)
				&& TextUtils.isEmpty(resume.customSelfLabel)) {
			tv_resume_specialty_edit.setVisibility(View.INVISIBLE);
			mf_resume_specialty.setVisibility(View.GONE);
			this.findViewById(R.id.rl_editresume_specialty).setVisibility(View.VISIBLE);
		}else{
			tv_resume_specialty_edit.setVisibility(View.VISIBLE);
			this.findViewById(R.id.rl_editresume_specialty).setVisibility(View.GONE);
			mf_resume_specialty.setVisibility(View.VISIBLE);
			// The three fields are joined with $$ only between parts that are present, so the join
			// adds no empty tags; e.g. advantage "a$$b", no language, customSelfLabel "c" gives
			// "a$$b$$c" and three tags.
			if(!TextUtils.isEmpty(resume.advantage)){
				if (!TextUtils.isEmpty(resume.language)) {
					mCheck += resume.advantage + "$$";
				}else{
					if (!TextUtils.isEmpty(resume.customSelfLabel)) {
						mCheck += resume.advantage + "$$";
					}else{
						mCheck += resume.advantage;
					}
				}
			}
			if(!TextUtils.isEmpty(resume.language)){
				if (!TextUtils.isEmpty(resume.customSelfLabel)) {
					mCheck += resume.language + "$$";
				}else{
					mCheck += resume.language;
				}
			}
			if(!TextUtils.isEmpty(resume.customSelfLabel)){
				mCheck += resume.customSelfLabel;
			}
			// A string without $$ becomes a single tag.
			if (mCheck.contains("$$")) {
				for (String str : mCheck.split("\\$\\$")) {
					mListChecked.add(str);
				}
			}else{
				mListChecked.add(mCheck);
			}
			setMyFlowView(mf_resume_specialty, mListChecked);
		}
		
		// An empty or "0" allowHideResume means not hidden; any other value means hidden.
		if (TextUtils.isEmpty(resume.allowHideResume)) {
			mSearchEnabled = false;
		}else{
			if ("0".equals(resume.allowHideResume)) {
				mSearchEnabled = false;
			}else{
				mSearchEnabled = true;
			}
		}
		// The switch is set to match mSearchEnabled before any user click can read its state.
		s_editresume_hide.toggle(mSearchEnabled);
		if (mSearchEnabled) {
			s_editresume_hide.setToggleOn(true);
		}else{
			s_editresume_hide.setToggleOff(true);
		}
		
		
		Gson gson = new Gson();

		// Each experience list shows its add row when the JSON is empty or "[]"; otherwise it
		// hides that row, shows the add link and parses the JSON array into an adapter.
		if (TextUtils.isEmpty(resume.personExperienceJob) || "[]".equals(resume.personExperienceJob)) {
			tv_add_experience.setVisibility(View.GONE);
			this.findViewById(R.id.rl_editresume_experience).setVisibility(View.VISIBLE);
		} else {
			
			this.findViewById(R.id.rl_editresume_experience).setVisibility(View.GONE);
			tv_add_experience.setVisibility(View.VISIBLE);
			// A value that is not a JSON array throws here, which the catch in getResumeAll
			// swallows, leaving the project and education sections unfilled.
			JsonArray jsonArray = gson.fromJson(resume.personExperienceJob, JsonArray.class);
			resumeCareerInfoAdapter = new ResumeCareerInfoAdapter(EditResumeActivity.this, jsonArray);
			FullyLinearLayoutManager layManager = new FullyLinearLayoutManager(this);
			layManager.setOrientation(OrientationHelper.VERTICAL);
			layManager.setSmoothScrollbarEnabled(true);
			rv_editresume_experience.setLayoutManager(layManager);
			rv_editresume_experience.setAdapter(resumeCareerInfoAdapter);
			// Tapping a job opens the work editor at that position with the whole resume; an OK
			// result on request 9 reloads everything.
			resumeCareerInfoAdapter.setOnItemClickListener(new ResumeCareerInfoAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int pos, ReviewPersonWorkExperience parsePersonWorkExperience) {
					CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.6.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".11.1.6.1");
					Intent in = new Intent(EditResumeActivity.this,AddWorkExperienceActivity.class);
					in.putExtra("class_flag", "EditResumeActivity");
					in.putExtra("position", pos);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("RESUME", mResume);  
					in.putExtras(bundle);
					startActivityForResult(in,9);
				}
			});
		}
		
		if (TextUtils.isEmpty(resume.personExperienceProject) || "[]".equals(resume.personExperienceProject)) {
			tv_add_projectexperience.setVisibility(View.GONE);
			this.findViewById(R.id.rl_editresume_projectexperience).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.rl_editresume_projectexperience).setVisibility(View.GONE);
			tv_add_projectexperience.setVisibility(View.VISIBLE);
			JsonArray jsonArray = gson.fromJson(resume.personExperienceProject, JsonArray.class);
			resumeProjectInfoAdapter = new ResumeProjectInfoAdapter(EditResumeActivity.this, jsonArray);
			FullyLinearLayoutManager layManager = new FullyLinearLayoutManager(this);
			layManager.setOrientation(OrientationHelper.VERTICAL);
			rv_editresume_projectexperience.setLayoutManager(layManager);
			rv_editresume_projectexperience.setAdapter(resumeProjectInfoAdapter);
			// Tapping a project opens the project editor at that position; request 10 reloads on
			// OK. Unlike the job and education editors, no class_flag is sent.
			resumeProjectInfoAdapter.setOnItemClickListener(new ResumeProjectInfoAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int pos, ReviewPersonProjectExperience parsePersonProjectExperience) {
					CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.8.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".11.1.8.1");
					Intent in = new Intent(EditResumeActivity.this,ProjectExperienceActivity.class);
					in.putExtra("position", pos);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("RESUME", mResume);  
					in.putExtras(bundle);
					startActivityForResult(in,10);
				}
			});
		}
		
		if (TextUtils.isEmpty(resume.personExperienceEducation) || "[]".equals(resume.personExperienceEducation)) {
			tv_add_education.setVisibility(View.GONE);
			this.findViewById(R.id.rl_editresume_education).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.rl_editresume_education).setVisibility(View.GONE);
			tv_add_education.setVisibility(View.VISIBLE);
			JsonArray jsonArray = gson.fromJson(resume.personExperienceEducation, JsonArray.class);
			resumeEducationInfoAdapter = new ResumeEducationInfoAdapter(EditResumeActivity.this, jsonArray);
			FullyLinearLayoutManager layManager = new FullyLinearLayoutManager(this);
			rv_editresume_education.setLayoutManager(layManager);
			layManager.setOrientation(OrientationHelper.VERTICAL);
			rv_editresume_education.setAdapter(resumeEducationInfoAdapter);
			// Tapping an education entry opens the education editor at that position; request 11
			// reloads on OK.
			resumeEducationInfoAdapter.setOnItemClickListener(new ResumeEducationInfoAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int pos, ReviewPersonEducationExperience parsePersonEducationExperience) {
					CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.10.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".11.1.10.1");
					Intent in = new Intent(EditResumeActivity.this,EducationActivity.class);
					in.putExtra("class_flag", "EditResumeActivity");
					in.putExtra("position", pos);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("RESUME", mResume);  
					in.putExtras(bundle);
					startActivityForResult(in,11);
				}
			});
		}
		
	}
	
	@Override
	protected void initWidget() {
		findViewById();
		processLogic();
		setListener();
	}

	private void setListener() {
		
		// If the switch is on, hiding is turned off and saved at once; if it is off, the user must
		// confirm in a dialog before hiding is turned on.
		s_editresume_hide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.14.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".11.1.14.1");
				if (EditResumeActivity.this.s_editresume_hide.isToggleOn()) {
					mSearchEnabled = false;
					updateResume();
				}else{
					showModifyDialog();
				}
			}
		});
		
		tv_resume_edit.setOnClickListener(this);

		tv_add_experience.setOnClickListener(this);
		tv_add_education.setOnClickListener(this);
		tv_add_projectexperience.setOnClickListener(this);
		tv_resume_evaluate_edit.setOnClickListener(this);
		tv_resume_specialty_edit.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the flow layout with one styled TextView per tag; margins are converted from dp to
	 * pixels, giving 0 left, 5 top and bottom and 10 right.
	 */
	private void setMyFlowView(MyFlowLayout mLayout, ArrayList<String> mList) {
		if (mLayout != null) {
			mLayout.removeAllViews();
		}
		
		int marginTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		int marginBottom = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		int marginLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		int marginRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (String str : mList) {
			TextView tv = new TextView(this);
			ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.WRAP_CONTENT,
					ViewGroup.MarginLayoutParams.WRAP_CONTENT);

			marginLayoutParams.setMargins(marginLeft, marginTop, marginRight,
					marginBottom);
			tv.setLayoutParams(marginLayoutParams);
			tv.setTextColor(Color.parseColor("#FF666666"));
			// The single-argument setTextSize takes scaled pixels, so tags follow the user's font
			// size.
			tv.setTextSize(13);
			tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
			tv.setText(str);
			mLayout.addView(tv);
		}
	}
	
	/**
	 * The positive button turns hiding on and saves it; cancel puts the switch back off and keeps
	 * hiding off without calling the server.
	 */
	private void showModifyDialog() {
		dialog = new MCHRAlertDialog(EditResumeActivity.this);
		dialog.setMessage(getString(R.string.msg_hidden_resume));
		dialog.setPositiveButton("隐藏", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mSearchEnabled = true;
				updateResume();
			}

		});
		dialog.setNegativeButton(getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						s_editresume_hide.setToggleOff(true);
						mSearchEnabled = false;
					}
				});
	}
	
	/**
	 * Sends only the hide flag for the stored userID; on status 200 the switch is set to match
	 * mSearchEnabled, and on failure the server message is toasted if present.
	 */
	private void updateResume() {
		showDialog("请稍后...");
		
		JSONObject parmsObj = new JSONObject();
		try {
			parmsObj.put("userID", PreferenceUtils.getString("userID", ""));
			parmsObj.put("allowHideResume", mSearchEnabled?"1":"0");
			parmsObj.put("properties", "userID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/user/saveJHInfo.json", parmsObj, false,
				null, new ResultCallback() {
					@Override
					public void callback(Object data, int status, String msg, boolean needLogin) {
						hideDialog();
						if (status == 200) {
							Log.d("updateResume:", "修改成功");
							if (mSearchEnabled) {
								s_editresume_hide.setToggleOn(true);
							}else{
								s_editresume_hide.setToggleOff(true);
							}
						} else if (!TextUtils.isEmpty(msg)) {
							ToastUtils.showToast(msg);
						}
					}
				});
	}
	
	/**
	 * Posts the current mEvaluate as selfEval; mResume.selfEval is updated only after a 200, so
	 * the preview sees the saved text. It writes into mResume, which the first load sets.
	 */
	private void updateResumeEvaluate() {
		showDialog("请稍后...");
		
		JSONObject parmsObj = new JSONObject();
		try {
			parmsObj.put("userID", PreferenceUtils.getString("userID", ""));
			parmsObj.put("selfEval", mEvaluate);
			parmsObj.put("properties", "userID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UserApi.getInstance(getApplicationContext()).postWithJsonObject("/member/personexperience/save.json", 
				parmsObj, false,null, new ResultCallback() {
					@Override
					public void callback(Object data, int status, String msg, boolean needLogin) {
						hideDialog();
						if (status == 200) {
							Log.d("updateResume:", "修改成功");
							mResume.selfEval = mEvaluate;
						} else if (!TextUtils.isEmpty(msg)) {
							ToastUtils.showToast(msg);
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed editor results change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Requests 1 to 4, 6 and 8 to 12 all reload the whole resume, since those editors may have
		// changed data shown anywhere on the screen.
		case 1:
			getResumeAll();
			break;
		case 2:
			getResumeAll();
			break;
		case 3:
			getResumeAll();
			break;
		case 4:
			getResumeAll();
			break;
		case 5:
			// The evaluation editor returns its text as the "info" extra; this reads it from the
			// result's extras bundle, then updates the views the same way setDatas does and saves
			// it straight away instead of reloading.
			mEvaluate = data.getExtras().getString("info","");
			if (TextUtils.isEmpty(mEvaluate)) {
				tv_resume_evaluate_edit.setVisibility(View.INVISIBLE);
				tv_editresume_evaluate.setVisibility(View.GONE);
				this.findViewById(R.id.rl_editresume_evaluate).setVisibility(View.VISIBLE);
			}else{
				this.findViewById(R.id.rl_editresume_evaluate).setVisibility(View.GONE);
				tv_resume_evaluate_edit.setVisibility(View.VISIBLE);
				tv_editresume_evaluate.setVisibility(View.VISIBLE);
				tv_editresume_evaluate.setText(mEvaluate);
			}
			updateResumeEvaluate();
			break;
		case 6:
			getResumeAll();
			break;
		case 8:
			getResumeAll();
			break;
		case 9:
			getResumeAll();
			break;
		case 10:
			getResumeAll();
			break;
		case 11:
			getResumeAll();
			break;
		case 12:
			getResumeAll();
			break;
		case 13:
			// Request 13 reloads nothing; it copies the intention values stored in preferences
			// into mResume so later editors and the preview see them.
			mResume.status = PreferenceUtils.getString("status", "");//求职状态
			mResume.expectIndustry = PreferenceUtils.getString("expectIndustry", "");//期望行业
			mResume.minSalary = PreferenceUtils.getString("minSalary", "");//期望薪资
			mResume.maxSalary = PreferenceUtils.getString("maxSalary", "");
			mResume.careerObjectiveArea = PreferenceUtils.getString("careerObjectiveArea", "");
			mResume.expectPosition = PreferenceUtils.getString("expectPosition", "");//期望职位
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Every section click first records a click statistic with its own code and stores that
		// code as spm_origin, then starts the matching editor for a result.
		switch (v.getId()) {
		case R.id.tv_right:
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.3.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.3.1");
			Intent inte = new Intent(EditResumeActivity.this, ResumePreviewActivity.class);
			Bundle bu = new Bundle();
			bu.putSerializable("RESUME", mResume);
			inte.putExtras(bu);
			// The preview gets the current bean; returning with OK on request 12 reloads the
			// resume.
			startActivityForResult(inte, 12);
			break;
		case R.id.tv_back:
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.2.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.2.1");
			// When a caller gave a title, back just finishes; otherwise MainActivity is started
			// first so the user is not left without a screen.
			if (!TextUtils.isEmpty(preTitle)) {
				finish();
			}else{
				startActivity(new Intent(EditResumeActivity.this, MainActivity.class));
				finish();
			}
			break;
		case R.id.tv_resume_edit:
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.4.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.4.1");
			// The profile editor is started for request 1, which reloads on OK.
			UserInfoActivity.invokeForResult(EditResumeActivity.this, "EditResumeActivity", 1);
			break;
		case R.id.tv_add_experience:
		// The add link and the empty-section row open the same editor without a position, while a
		// list item opens it at a position.
		case R.id.rl_editresume_experience:
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.7.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.7.1");
			Intent in_work = new Intent(EditResumeActivity.this,AddWorkExperienceActivity.class);
			Bundle bundle = new Bundle();  
	        bundle.putSerializable("RESUME", mResume);  
	        in_work.putExtra("class_flag", "EditResumeActivity");
	        in_work.putExtras(bundle);
			startActivityForResult(in_work,2);
			break;
		case R.id.tv_add_projectexperience:
		case R.id.rl_editresume_projectexperience:
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.9.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.9.1");
			Intent in_pro = new Intent(EditResumeActivity.this,ProjectExperienceActivity.class);
			bundle = new Bundle();  
			bundle.putSerializable("RESUME", mResume);  
			in_pro.putExtras(bundle);
			startActivityForResult(in_pro,3);
			break;
		case R.id.tv_add_education:
		case R.id.rl_editresume_education:
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.11.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.11.1");
			Intent in_edu = new Intent(EditResumeActivity.this,EducationActivity.class);
			bundle = new Bundle();  
			bundle.putSerializable("RESUME", mResume);  
			in_edu.putExtra("class_flag", "EditResumeActivity");
			in_edu.putExtras(bundle);
			startActivityForResult(in_edu,4);
			break;
		case R.id.tv_resume_evaluate_edit:
		case R.id.rl_editresume_evaluate:
			// The statistic code differs depending on whether an evaluation already exists; either
			// way the editor gets the current text as preInfo and answers on request 5.
			if (TextUtils.isEmpty(mEvaluate)) {
				CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.12.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".11.1.12.1");
			}else{
				CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.15.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".11.1.15.1");
			}
			Intent con = new Intent(EditResumeActivity.this, EditInfoActivity.class);
			con.putExtra("type", 25);
			con.putExtra("preInfo", mEvaluate);
			con.putExtra("preTitlte", "编辑简历");
			startActivityForResult(con, 5);
			break;
		case R.id.tv_resume_specialty_edit:
		case R.id.rl_editresume_specialty:
			// The statistic code depends on whether any tags exist; the current tags are sent so
			// the editor can pre-select them, and request 6 reloads on OK.
			if (CollectionUtil.isEmpty(mListChecked)) {
				CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.13.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".11.1.13.1");
			}else{
				CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.16.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".11.1.16.1");
			}
			Intent inSpecial = new Intent(EditResumeActivity.this, PersonalSpecialtyActivity.class);
			inSpecial.putExtra("class_flag", "EditResumeActivity");
			inSpecial.putStringArrayListExtra("checked", mListChecked);
			startActivityForResult(inSpecial, 6);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget looks up its views.
		setContentView(R.layout.activity_editresume);
		initWidget();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, records the back statistic and leaves the
		// same way as the back label; super's result is still returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.2.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".11.1.2.1");
			if (!TextUtils.isEmpty(preTitle)) {
				finish();
			} else {
				startActivity(new Intent(EditResumeActivity.this, MainActivity.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page-view statistic is recorded, and spm_origin reset, each time the activity comes to
		// the front, including on return from an editor.
		CommonUtils.initStatistics(EditResumeActivity.this, ".11.1.1.1", "pv", "");
		PreferenceUtils.putString("spm_origin", ".11.1.1.1");
	}
}
