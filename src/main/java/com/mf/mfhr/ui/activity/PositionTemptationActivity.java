/*
 * Lets the user pick at most five job-attraction tags from a server-supplied predefined list plus
 * the user's own custom tags, add or delete custom tags, and return the selection to the caller.
 * Startup runs onCreate, initWidget, findViewById, processLogic and setListener in that order, and
 * getTemptation fills the layouts asynchronously through setData. The selection lives in
 * mListChecked, and every tag view records its own state in its text color, which the click
 * handlers read back. Saving upserts custom and deleted tags, then returns both "$$"-joined
 * strings and the checked list as the result.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.mf.mfhr.ui.activity.hr.HRPublishInterviewChanceActivity;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;
import com.mf.mfhr.ui.widget.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布职位中职位诱惑模块
 */
public class PositionTemptationActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * tv_sum shows how many tags are selected, and tv_edit switches the custom-tag area between
	 * select mode and delete mode by its label.
	 */
	private TextView tv_back, tv_title, tv_right, tv_sum, tv_edit;
	private MyFlowLayout mf_temptation, mf_custom_tag;
	// 记录选择的标签
	private ArrayList<String> mListChecked;
	// 初始选择列表，用于比较是否发生变化
	private ArrayList<String> mInitialListChecked;
	// 预定义的标签数组
	private String[] arrayTemptation = new String[0];
	/**
	 * rl_add_temptation (empty-state add area) and rl_custom_tag (custom tag list) are shown as a
	 * pair, one visible and the other gone, depending on whether any custom tags exist.
	 */
	private RelativeLayout rl_add_temptation, rl_custom_tag;
	private Button btn_add_temptation, btn_add_temptation_custom;
	private String preTitlte;
	private MCHRAlertDialog alertDialog;
	private MFHRAlertDialog mfDialog;
	private EditText edit_add_tag;

	// 自定义标签数组
	private List<String> mListCustomTag, mListDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_temptation);
		initWidget();
	}

	@Override
	protected void initWidget() {
		// processLogic creates btn_add_temptation_custom, so setListener must run after it or it
		// would dereference null.
		findViewById();
		processLogic();
		setListener();
	}

	private void findViewById() {
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("发布职位");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("职位诱惑");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		rl_add_temptation = (RelativeLayout) findViewById(R.id.rl_add_temptation);
		// 自定义标签
		rl_custom_tag = (RelativeLayout) findViewById(R.id.rl_custom_tag);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		mf_custom_tag = (MyFlowLayout) findViewById(R.id.mf_custom_tag);
		mf_temptation = (MyFlowLayout) findViewById(R.id.mf_temptation);
		btn_add_temptation = (Button) findViewById(R.id.btn_add_temptation);

		// 获取传递过来的值
		preTitlte = getIntent().getStringExtra("preTitlte");
		tv_back.setText(preTitlte);
	}

	private void processLogic() {
		// The caller must pass a "checked" list extra; the copy below would throw if it were
		// missing.
		mListChecked = getIntent().getStringArrayListExtra("checked");
		// The copy is kept separately so that going back can compare the starting and current
		// selection.
		mInitialListChecked = new ArrayList<String>();
		mInitialListChecked.addAll(mListChecked);
		// 自定义标签
		mListCustomTag = new ArrayList<String>();
		mListDelete = new ArrayList<String>();
		
		// 添加自定义标签按钮的尺寸和边距
		int mWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		int mHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics());
		int marginBottom = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		int marginRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());

		// This add button is built in code and appended after the custom tags by
		// generalSelectedFlowLayout whenever edit mode is off.
		btn_add_temptation_custom = new Button(this);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mWidth, mHeight);
		params.setMargins(0, 0, marginRight, marginBottom);
		btn_add_temptation_custom.setLayoutParams(params);
		btn_add_temptation_custom
				.setBackgroundResource(R.mipmap.add_specialty);
		
		getTemptation();
	}

	/**
	 * Filled from the multiList response; its field names match the two group names requested in
	 * getTemptation.
	 */
	private class TagsList {
		
		// 自定义职位诱惑
		public List<ReviewTagsInfoBean> userDefinedJob;
		// 默认职位诱惑
		public List<ReviewTagsInfoBean> attractionJob;
	}

	private void getTemptation() {
		showDialog("请稍后...");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ownerID", PreferenceUtils.getString("userID", ""));
			// Both tag groups are requested in one call, joined by "$$", the same separator used
			// for the strings built in saveTemptation.
			jsonObj.put("group", "attractionJob$$userDefinedJob");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UserApi.getInstance(PositionTemptationActivity.this.getApplicationContext()).getWithJsonObject(
				"/member/tag/multiList.json", jsonObj, false, TagsList.class,
				new ResultCallback<TagsList>() {

					@Override
					public void callback(TagsList t, final int code,
							final String errmsg, boolean isCache) {
						// The loading dialog is hidden before the code is checked, so it closes on
						// both success and failure.
						hideDialog();
						if (code == 200) {
							if (t != null) {
								setData(t);
							}
						} else {
							if (!TextUtils.isEmpty(errmsg))
								ToastUtils.showToast(errmsg);
						}
					}
				});
	}

	private void setData(TagsList t) {
		// 标签设定默认值
		if (CollectionUtil.isEmpty(t.userDefinedJob)) {
			rl_add_temptation.setVisibility(View.VISIBLE);
			rl_custom_tag.setVisibility(View.GONE);
		} else {
			rl_add_temptation.setVisibility(View.GONE);
			rl_custom_tag.setVisibility(View.VISIBLE);

			//获取用户自定义的数据
			for(int i = 0;i < t.userDefinedJob.size();i++){
				mListCustomTag.add(t.userDefinedJob.get(i).text);
			}
			
			generalSelectedFlowLayout(mListCustomTag, mf_custom_tag, mListChecked, false);
		}
		// 标签设定默认值
		if (!CollectionUtil.isEmpty(t.attractionJob)) {
			arrayTemptation = new String[t.attractionJob.size()];
			for (int i = 0; i < arrayTemptation.length; i++) {
				arrayTemptation[i] = t.attractionJob.get(i).text;
			}

			// Only when the user has no custom tags is the incoming selection cut down to
			// predefined texts, keeping predefined order, e.g. checked [X, Pay] with predefined
			// [Pay, Bonus] becomes [Pay].
			if (!CollectionUtil.isEmpty(mListChecked)) {
				if (CollectionUtil.isEmpty(t.userDefinedJob)) {
					ArrayList<String> temp = new ArrayList<String>();
					for (String item : arrayTemptation) {
						if (mListChecked.contains(item))
							temp.add(item);
					}
					mListChecked.clear();
					mListChecked.addAll(temp);
				}
			}

			initMyFlowLayout(arrayTemptation, mf_temptation, mListChecked);
		}

		// The counter is refreshed here because the filtering above can shrink the selection.
		textViewColor(tv_sum, mListChecked.size());
	}

	/**
	 * 用于删除或者编辑
	 * @param list 用于生成 tv的数据
	 * @param myFlowLayout 显示标签的布局
	 * @param listCheckd 用于标在哪些字需要变色
	 * @param flag 是用于确定是不是编辑 如果是true 则是编辑
	 */
	private void generalSelectedFlowLayout(List<String> list,MyFlowLayout myFlowLayout,List<String> listCheckd,boolean flag){
		// The layout is rebuilt from scratch on every call, including after each deletion and each
		// edit-mode toggle.
		if (!CollectionUtil.isEmpty(list)) {
			rl_add_temptation.setVisibility(View.GONE);
			rl_custom_tag.setVisibility(View.VISIBLE);
			myFlowLayout.removeAllViews();
			int mHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
							.getDisplayMetrics());
			int deleteHeight = mHeight;
			// In edit mode (flag true) rows use the delete layout and are 37dp tall instead of
			// 30dp.
			if (flag) {
				deleteHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 37, getResources()
								.getDisplayMetrics());
			}
			int marginTop = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int marginBottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());
			int marginLeft = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int marginRight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());

			// One MarginLayoutParams instance is shared by every tag view built in this pass.
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, deleteHeight);
			for (String s : list) {
				View mView = LayoutInflater.from(this).inflate(R.layout.view_tag, null);
				if (flag) {
					mView = LayoutInflater.from(this).inflate(R.layout.view_tag_delete, null);
				}
				final TextView mTextView = (TextView) mView.findViewById(R.id.tv_tag);
				final ImageView iv_delete = (ImageView) mView.findViewById(R.id.iv_delete);
				iv_delete.setVisibility(View.GONE);
				iv_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int textColor = mTextView.getCurrentTextColor();
						final String tag = mTextView.getText().toString();
						// A tag that is currently selected asks for confirmation first; an
						// unselected one is removed at once and the layout is redrawn, still in
						// edit mode.
						if (textColor == -15550475) {
							showModifyDialog(tag);
						}else{
							mListDelete.add(tag);
							mListChecked.remove(tag);
							mListCustomTag.remove(tag);
							textViewColor(tv_sum, mListChecked.size());
							generalSelectedFlowLayout(mListCustomTag, mf_custom_tag, mListChecked, true);
						}
					}
				});
				if (flag) {
					iv_delete.setVisibility(View.VISIBLE);
				}
				params.setMargins(marginLeft, marginTop, marginRight,
						marginBottom);
				mView.setLayoutParams(params);
				mTextView.setText(s);
				mTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 编辑状态下点击标签不改变选择
						if (!flag) {
							TextView tv = (TextView) v;
							// 判断文字颜色，如果为灰色则点击变蓝，反之
							if (tv.getCurrentTextColor() == -10066330) {
								// checkNumber refuses a sixth selection and, when it allows one,
								// already shows the count plus one, so no counter update is needed
								// here.
								if (checkNumber()) {
									tv.setTextColor(-15550475);
									tv.setBackgroundResource(R.drawable.shape_specialty_tag_checked);
									mListChecked.add(tv.getText().toString());
								}
							} else {
								tv.setTextColor(-10066330);
								tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
								mListChecked.remove(tv.getText().toString());
								textViewColor(tv_sum, mListChecked.size());
							}
						}
					}
				});
				// The loop stops on the first match with the checked style; if nothing matches,
				// the last pass leaves the gray style set.
				if (!CollectionUtil.isEmpty(listCheckd)) {
					for (String checkedItem : listCheckd) {
						if (s.equals(checkedItem)) {
							mTextView.setTextColor(-15550475);
							mTextView.setBackgroundResource(R.drawable.shape_specialty_tag_checked);
							break;
						} else {
							// 灰色字体和背景
							mTextView.setTextColor(-10066330);
							mTextView
									.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
						}
					}
				} else {
					// 灰色字体和背景
					mTextView.setTextColor(-10066330);
					mTextView.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
				}
				myFlowLayout.addView(mView);
			}

			// The add button is left out in edit mode, so new tags can only be added outside it.
			if (!flag) {
				myFlowLayout.addView(btn_add_temptation_custom);
			}
		} else {
			rl_add_temptation.setVisibility(View.VISIBLE);
			rl_custom_tag.setVisibility(View.GONE);
		}
	}
	
	private void initMyFlowLayout(String[] arrayStr, MyFlowLayout myFlowLayout,
			List<String> listCheckd) {
		// An empty or null array leaves the current views in place; arrayTemptation starts as an
		// empty array, so nothing is drawn before data arrives.
		if (!CollectionUtil.isArrayEmpty(arrayStr)) {
			myFlowLayout.removeAllViews();

			int mHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
							.getDisplayMetrics());
			int marginTop = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int marginBottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());
			int marginLeft = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int marginRight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());

			for (String s : arrayStr) {
				// Predefined tags are plain TextViews with no delete icon, so only custom tags can
				// be removed.
				final TextView mTextView = new TextView(this);
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, mHeight);
				params.setMargins(marginLeft, marginTop, marginRight,
						marginBottom);
				mTextView.setLayoutParams(params);
				mTextView.setTextSize(13);
				mTextView.setText(s);
				mTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						// 判断文字颜色，如果为灰色则点击变蓝，反之
						if (tv.getCurrentTextColor() == -10066330) {
							if (checkNumber()) {
								tv.setTextColor(-15550475);
								tv.setBackgroundResource(R.drawable.shape_specialty_tag_checked);
								mListChecked.add(tv.getText().toString());
							}
						} else {
							tv.setTextColor(-10066330);
							tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
							mListChecked.remove(tv.getText().toString());
							textViewColor(tv_sum, mListChecked.size());
						}
					}
				});
				if (!CollectionUtil.isEmpty(listCheckd)) {
					for (String checkedItem : listCheckd) {
						if (s.equals(checkedItem)) {
							mTextView.setTextColor(-15550475);
							mTextView.setBackgroundResource(R.drawable.shape_specialty_tag_checked);
							break;
						} else {
							// 灰色字体和背景
							mTextView.setTextColor(-10066330);
							mTextView
									.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
						}
					}
				} else {
					// 灰色字体和背景
					mTextView.setTextColor(-10066330);
					mTextView.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
				}
				myFlowLayout.addView(mTextView);
			}
		}
	}

	private void setListener() {
		tv_edit.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		btn_add_temptation.setOnClickListener(this);
		
		// Custom tags are capped at 30; the 10-character and five-selection limits are applied
		// later in the add dialog.
		btn_add_temptation_custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListCustomTag.size() >= 30) {
					ToastUtils.showToast("最多只能添加30个标签哦");
				} else {
					addDialog();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Leaving without changes finishes at once; otherwise the discard confirmation is
			// shown.
			if (CollectionUtil.hasSameElements(mInitialListChecked, mListChecked))
				finish();
			else
				showModifyDialog();
			break;
		case R.id.tv_right:
			// Saving needs at least one selected tag.
			if (CollectionUtil.isEmpty(mListChecked)) {
				ToastUtils.showToast("未选择任何职位诱惑");
			} else {
				saveTemptation();
			}
			break;
		case R.id.btn_add_temptation:
			// 弹出标签编辑框
			addDialog();
			break;
		case R.id.tv_edit:
			// The button label doubles as the mode flag: "编辑" means select mode is active and a
			// tap enters edit mode.
			if ("编辑".equals(tv_edit.getText().toString())) {
				generalSelectedFlowLayout(mListCustomTag, mf_custom_tag, mListChecked, true);
				tv_edit.setText("取消");
			}else {
				generalSelectedFlowLayout(mListCustomTag, mf_custom_tag, mListChecked, false);
				tv_edit.setText("编辑");	
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出可编辑对话框
	 */
	private void addDialog() {
		// A fresh dialog is built on each call, and edit_add_tag is repointed at it, which the
		// keyboard helpers rely on.
		final Dialog dialog = new Dialog(this, R.style.dialog_custom);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_addtags, null);
		ImageView iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
		final Button btn_save = (Button) view.findViewById(R.id.btn_save);
		edit_add_tag = (EditText) view.findViewById(R.id.edit_add_tag);
		edit_add_tag.setFocusable(true);
		edit_add_tag.setFocusableInTouchMode(true);
		edit_add_tag.requestFocus();

		iv_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				dialog.dismiss();
			}
		});

		edit_add_tag.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Save is enabled only while the trimmed text is non-empty, so blank tags cannot
				// be submitted.
				if (s.toString().trim().length() > 0) {
					btn_save.setEnabled(true);
					btn_save.setTextColor(getResources().getColor(R.color.white));
				} else {
					btn_save.setEnabled(false);
					btn_save.setTextColor(getResources()
							.getColor(R.color.primary_light));
				}
				super.afterTextChanged(s);
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = edit_add_tag.getText().toString().trim();
				// Checks run in order: too long (over 10 chars), already a custom tag, or equal to
				// a predefined tag.
				if (tag.length() > 10) {
					ToastUtils.showToast("最多输入10个字符");
					return;
				}

				for (String item : mListCustomTag) {
					if (tag.equals(item)) {
						ToastUtils.showToast("标签已存在");
						return;
					}
				}
				// Text equal to a predefined tag selects that tag (if room remains) instead of
				// creating a custom duplicate.
				for (String item : arrayTemptation) {
					if (tag.equals(item)) {
						if (!mListChecked.contains(tag) && checkNumber()) {
							mListChecked.add(tag);
						}
						textViewColor(tv_sum, mListChecked.size());
						initMyFlowLayout(arrayTemptation, mf_temptation, mListChecked);
						hideSoftInput();
						dialog.dismiss();
						return;
					}
				}
				
				//判断已选标签的数量
				if (mListChecked.size() < 5) {
					mListChecked.add(tag);
					textViewColor(tv_sum, mListChecked.size());
				}
				
				mListCustomTag.add(tag);
				generalSelectedFlowLayout(mListCustomTag, mf_custom_tag, mListChecked,false);
				hideSoftInput();
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.setOwnerActivity(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The keyboard request is posted 200 ms later so it runs after show() has attached the
		// dialog window.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput();
			}
		}, 200);
	}

	/**
	 * 弹出Dialog
	 */
	private void showModifyDialog(final String tag) {
		// Confirmation for deleting a selected custom tag; confirming removes it from the custom
		// list and the selection, records it for deletion and redraws in edit mode.
		alertDialog = new MCHRAlertDialog(this);
		alertDialog.setMessage("将同时已使用该标签的职位中\n删除");
		alertDialog.setPositiveButton("删除", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListDelete.add(tag);
				mListChecked.remove(tag);
				mListCustomTag.remove(tag);
				textViewColor(tv_sum, mListChecked.size());
				generalSelectedFlowLayout(mListCustomTag, mf_custom_tag, mListChecked, true);
				alertDialog.dismiss();
			}
		});
		alertDialog.setNegativeButton("不删除", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 保存标签数据
	 */
	private void saveTemptation() {
		String userID = PreferenceUtils.getString("userID", "");
		JSONArray jsonArray = new JSONArray();
		//保存新加的标签数据
		for (int i = 0; i < mListCustomTag.size(); i++) {
			ReviewTagsInfoBean info = new ReviewTagsInfoBean();
			info.text = mListCustomTag.get(i);
			info.isDel = 0;
			info.group = "userDefinedJob";
			info.ownerID = userID;
			try {
				jsonArray.put(i,
						new JSONObject(new Gson().toJson(info)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//保存被删除的标签数据
		for (int i = 0; i < mListDelete.size(); i++) {
			ReviewTagsInfoBean info = new ReviewTagsInfoBean();
			info.text = mListDelete.get(i);
			info.isDel = 1;
			info.group = "userDefinedJob";
			info.ownerID = userID;
			try {
				jsonArray.put(mListCustomTag.size() + i,
						new JSONObject(new Gson().toJson(info)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Selected tags are split by source: those in the custom list go here, predefined ones
		// into jobTemptation, each in mListChecked order.
		String jobTemptationCustom = "";
		for (String checkedItem : mListChecked) {
			for (String customItem : mListCustomTag) {
				if (checkedItem.equals(customItem)) {
					jobTemptationCustom += checkedItem + "$$";
				}
			}
		}
		// Drops the trailing separator, e.g. "A$$B$$" becomes "A$$B"; an empty string is left as
		// it is.
		if (jobTemptationCustom.indexOf("$$") > 0) {
			jobTemptationCustom = jobTemptationCustom.substring(0,
					jobTemptationCustom.length() - 2);
		}
		
		String jobTemptation = "";
		for (String checkedItem : mListChecked) {
			for (String attaAction : arrayTemptation) {
				if (attaAction.equals(checkedItem)) {
					jobTemptation += checkedItem + "$$";
				}
			}
		}
		if (jobTemptation.indexOf("$$") > 0) {
			jobTemptation = jobTemptation.substring(0, jobTemptation.length() - 2);
		}
		
		final String finalJobTemptationCustom = jobTemptationCustom;
		final String finalJobTemptation = jobTemptation;
		// The selection is returned only after the upsert succeeds; on failure the screen stays
		// open and shows the server message.
		UserApi.getInstance(getApplicationContext()).getWithJsonArray(
				"/member/tag/multiUpsert.json", jsonArray, false, null,
				new ResultCallback() {
					@Override
					public void callback(Object t, final int code,
							final String errmsg, boolean isCache) {
						if (code == 200) {
							Intent intent = new Intent(PositionTemptationActivity.this,
									HRPublishInterviewChanceActivity.class);
							intent.putExtra("jobTemptationCustom", finalJobTemptationCustom);
							intent.putExtra("jobTemptation", finalJobTemptation);
							intent.putStringArrayListExtra("checked", mListChecked);
							// The Intent only carries the result extras back to whichever activity
							// started this one.
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							if (!TextUtils.isEmpty(errmsg))
								ToastUtils.showToast(errmsg);
						}
					}
				});
	}

	private void saveTags(JSONArray jsonArray) {
	}
	
	/**
	 * 弹出放弃修改的确认对话框
	 */
	private void showModifyDialog() {
		// Shown when leaving with a selection that differs from the initial one; "放弃" discards and
		// finishes.
		mfDialog = new MFHRAlertDialog(this);
		mfDialog.setMessage("填写内容没有保存\n是否放弃？");
		mfDialog.setPositiveButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mfDialog.dismiss();
				finish();
			}
		});
		mfDialog.setNegativeButton("再想想", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mfDialog.dismiss();
			}
		});
	}

	/**
	 * Returns false with a toast at five or more selections; otherwise it pre-updates the counter
	 * to size+1, e.g. size 3 shows 4, before the caller adds.
	 */
	private boolean checkNumber() {
		boolean canCheck = true;
		if (mListChecked.size() >= 5) {
			canCheck = false;
			ToastUtils.showToast("最多只能选择5个标签哦");
		} else {
			textViewColor(tv_sum, mListChecked.size() + 1);
		}
		return canCheck;
	}

	/**
	 * Zero is shown in a muted color and any other count in the selected-tag color.
	 */
	private void textViewColor(TextView textView, int number) {
		if (number == 0) {
			// 灰色的情况
			textView.setText("" + number);
			textView.setTextColor(-6710887);
		} else {
			// 蓝色的情况
			textView.setText("" + number);
			textView.setTextColor(-15550475);
		}
	}
	
	/**
	 * Looked up lazily on first use by either keyboard helper.
	 */
	private InputMethodManager imm;
	
	private void showSoftInput() {
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.showSoftInput(edit_add_tag, InputMethodManager.SHOW_FORCED);
	}

	private void hideSoftInput() {
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Uses the token of the most recently built input field, so it acts on the last opened add
		// dialog.
		imm.hideSoftInputFromWindow(edit_add_tag.getWindowToken(), 0);
	}
}
