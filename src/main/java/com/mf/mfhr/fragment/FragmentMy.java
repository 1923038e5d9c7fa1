/*
 * Drives the "my" profile tab: it shows the user's avatar, name, profile details and activity
 * counters, and routes taps to other screens. In onCreate the last saved profile is read from
 * preferences, and onCreateView draws it at once through initData. onActivityCreated then calls
 * getMyInfo to fetch fresh data, store it back to preferences and redraw. The resume entry and the
 * name or edit icon each send a network request first and open a screen chosen from the reply. The
 * avatar upload helper is created in onActivityCreated and is needed by both the avatar click and
 * onActivityResult.
 */
package com.mf.mfhr.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.mf.mfhr.activity.EditHtmlActivity;
import com.mf.mfhr.activity.FavouriteActivity;
import com.mf.mfhr.activity.ImportResumeActivity;
import com.mf.mfhr.activity.MainActivity;
import com.mf.mfhr.activity.MyInterviewActivity;
import com.mf.mfhr.activity.NoticeActivity;
import com.mf.mfhr.activity.ResumeActivity;
import com.mf.mfhr.activity.SettingsActivity;
import com.mf.mfhr.bean.MyInfoBean;
import com.mf.mfhr.bean.ResumeExist;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.tools.UploadHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMy extends Fragment implements View.OnClickListener {

	private View v;
	private SimpleDraweeView imgAvatar;
	private TextView tvUsername, tvLocation, tvWorkExp, tvDegree, tvIntegrity, tvInterviewTotal,
			tvFavoriteTotal, tvAlreadyChatCount, tvLookMeCount, tvInterestedCount;
	private LinearLayout locationLayout, workExpLayout, degreeLayout;
	private UploadHelper mUploadHelper;
	
	/**
	 * Profile cache shared by onCreate, getMyInfo and initData. It is null until something has
	 * been saved under "myInfoBean", and initData then leaves every view at its layout default.
	 */
	private MyInfoBean bean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back the JSON that getMyInfo stored under the same key, so the last known profile
		// shows before the network replies, even after a restart.
		bean = PreferenceUtils.getPreferences("myInfoBean", MyInfoBean.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout parameters from the XML are not applied to the
		// returned view.
		v = inflater.inflate(R.layout.fragment_my, null);
		v.findViewById(R.id.btn_settings).setOnClickListener(this);
		v.findViewById(R.id.layout_resume).setOnClickListener(this);
		v.findViewById(R.id.layout_interview).setOnClickListener(this);
		v.findViewById(R.id.layout_favourite).setOnClickListener(this);
		v.findViewById(R.id.layout_already_chat).setOnClickListener(this);
		v.findViewById(R.id.layout_look_me).setOnClickListener(this);
		v.findViewById(R.id.layout_interested).setOnClickListener(this);
		v.findViewById(R.id.imageV_Edit).setOnClickListener(this);

		imgAvatar = (SimpleDraweeView) v.findViewById(R.id.img_avatar);
		imgAvatar.setOnClickListener(this);
		tvUsername = (TextView) v.findViewById(R.id.tv_username);
		tvUsername.setOnClickListener(this);
		// The stored phone number is the default name, and initData replaces it only when the
		// cached bean has a non-empty name.
		tvUsername.setText(PreferenceUtils.getPreferences("phoneNumber", ""));

		tvLocation = (TextView) v.findViewById(R.id.tv_location);
		tvWorkExp = (TextView) v.findViewById(R.id.tv_work_exp);
		tvDegree = (TextView) v.findViewById(R.id.tv_degree);

		locationLayout = (LinearLayout) v.findViewById(R.id.location_layout);
		workExpLayout = (LinearLayout) v.findViewById(R.id.work_exp_layout);
		degreeLayout = (LinearLayout) v.findViewById(R.id.degree_layout);

		tvIntegrity = (TextView) v.findViewById(R.id.tv_integrity);
		tvInterviewTotal = (TextView) v.findViewById(R.id.tv_interview_total);
		tvFavoriteTotal = (TextView) v.findViewById(R.id.tv_favorite_total);
		tvAlreadyChatCount = (TextView) v.findViewById(R.id.tv_already_chat_count);
		tvLookMeCount = (TextView) v.findViewById(R.id.tv_look_me_count);
		tvInterestedCount = (TextView) v.findViewById(R.id.tv_interested_count);
		
		// Called after every view field is assigned, because initData dereferences them all
		// without null checks.
		initData();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getMyInfo();
		
		// Built only here, so avatar clicks and onActivityResult depend on this step having run
		// first.
		mUploadHelper = new UploadHelper(this.getActivity(), new UploadHelper.OnQiUrlGenListener() {
			@Override
			public void onQiUrlGen(String url) {
				// A newly uploaded avatar is shown straight away, then the profile is fetched
				// again so the other fields match the server.
				if (imgAvatar != null && !TextUtils.isEmpty(url)) {
					Log.e("onQiUrlGen", url);
					Uri uri = Uri.parse(url);
					imgAvatar.setImageURI(uri);
					
					getMyInfo();
				}
			}
		});
	}

	/**
	 * Each optional row (location, work experience, degree) is made visible only when its text is
	 * non-empty; this method never hides them again. The counters are always written. For example,
	 * an integrity of 80 becomes "80%" and an interviewTotal of 3 becomes "3".
	 */
	private void initData() {
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.avatarUrl)) {
				Uri uri = Uri.parse(bean.avatarUrl);
				imgAvatar.setImageURI(uri);
			}
			if (!TextUtils.isEmpty(bean.name)) {
				tvUsername.setText(bean.name);
			}

			if (!TextUtils.isEmpty(bean.location)) {
				locationLayout.setVisibility(View.VISIBLE);
				tvLocation.setText(bean.location);
			}
			if (!TextUtils.isEmpty(bean.workingExp)) {
				workExpLayout.setVisibility(View.VISIBLE);
				tvWorkExp.setText(bean.workingExp);
			}
			if (!TextUtils.isEmpty(bean.degree)) {
				degreeLayout.setVisibility(View.VISIBLE);
				tvDegree.setText(bean.degree);
			}

			tvIntegrity.setText(new StringBuilder().append(bean.integrity).append("%").toString());
			tvInterviewTotal.setText(new StringBuilder().append(bean.interviewTotal).toString());
			tvFavoriteTotal.setText(new StringBuilder().append(bean.favoriteTotal).toString());

			tvAlreadyChatCount.setText(new StringBuilder().append(bean.contactedTotal).toString());
			tvLookMeCount.setText(new StringBuilder().append(bean.sawTotal).toString());
			tvInterestedCount.setText(new StringBuilder().append(bean.interestedTotal).toString());
		}
	}

	/**
	 * Sends a bodiless POST and reads the reply as a BaseResponse, where code 0 means success. On
	 * success the raw result string is both parsed into bean and saved as-is, so the next onCreate
	 * can rebuild the same bean. A non-zero code shows the server's message. Parse exceptions and
	 * network errors are ignored, leaving the cached values on screen.
	 */
	public void getMyInfo() {
		String JSONDateUrl = "https://www.jobsite.example/app/my-info";
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
					if (base.getCode() == 0) {
						bean = JSON.parseObject(base.getResult(), MyInfoBean.class);
						PreferenceUtils.putPreferences("myInfoBean", base.getResult());
						initData();
					}else{
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// Turns off Volley's response cache so every call reaches the server.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Checks whether the user already has a resume and opens either the resume viewer or the
	 * import screen. The progress dialog is hidden on success and on error. A non-zero code only
	 * closes the dialog, and no screen opens.
	 */
	private void showOrVisible() {
		try { DialogUtils.showDialog(getActivity()); } catch (Exception e1) { }
		
		String JSONDateUrl = "http://www.jobsite.example/app/resumes/check-exist";
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					DialogUtils.hideDialog();
					BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
					if (base.getCode() == 0) {
						ResumeExist bean = JSON.parseObject(base.getResult(), ResumeExist.class);
						if (bean.isExist()) {
							Intent intent = new Intent(getActivity(), ResumeActivity.class);
							// This extra tells ResumeActivity that it was opened from this
							// fragment.
							intent.putExtra("HTML5_TO_THIS", "fragmentMy_to_this");
							startActivity(intent);
						} else {
							startActivity(new Intent(getActivity(), ImportResumeActivity.class));
						}
					}
				} catch (Exception e) { }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					DialogUtils.hideDialog();
					// A NoConnectionError gets one toast text, and every other Volley error gets a
					// second, shared text.
					if (error instanceof NoConnectionError) {
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) { }
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	@Override
	public void onClick(View v) {
		try {
			NetWorkUtils network = new NetWorkUtils(getActivity());
			if (network.getConnectState().equals(NetWorkUtils.NetWorkState.NONE)) {
				Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
			}
			switch (v.getId()) {
			// Tapping the name or the edit icon both open the basic-info editor through getResume.
			case R.id.tv_username:
			case R.id.imageV_Edit:
				getResume();
				break;
			case R.id.btn_settings:
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				break;
			case R.id.img_avatar:
				mUploadHelper.createDialog();
				break;

			// The cast assumes the host activity is MainActivity; any other host throws, and the
			// outer catch swallows it.
			case R.id.layout_already_chat:
				((MainActivity)getActivity()).goFragmentMessage();
				break;
			case R.id.layout_look_me:
				// Both notice entries open the same activity, and the "notice_type" extra selects
				// which list it shows.
				Intent intent1 = new Intent(getActivity(), NoticeActivity.class);
				intent1.putExtra("notice_type", "SEE_RESUME");
				startActivity(intent1);
				break;
			case R.id.layout_interested:
				Intent intent2 = new Intent(getActivity(), NoticeActivity.class);
				intent2.putExtra("notice_type", "INTERESTED_RESUME");
				startActivity(intent2);
				break;
			case R.id.layout_resume:
				showOrVisible();
				break;
			case R.id.layout_interview:
				// start my interview activity
				startActivity(new Intent(getActivity(), MyInterviewActivity.class));
				break;
			case R.id.layout_favourite:
				startActivity(new Intent(getActivity(), FavouriteActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) { }
	}

	/**
	 * Every result, whatever its requestCode, is passed to mUploadHelper before the superclass
	 * handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mUploadHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Loads the full resume with an empty JSON body and opens the basic-info editor with it. On
	 * code 0, nine fields are copied from the "resume" object, and any key that is absent becomes
	 * "", so the editor always receives all nine keys. For example, a resume holding only name and
	 * mobile yields seven empty strings. Any other code opens the editor with blank fields.
	 */
	private void getResume() {
		try { DialogUtils.showDialog(getActivity()); } catch (Exception e1) { }
		
		String JSONDateUrl = "https://www.jobsite.example/app/resumes/get-by-module-name/all";
		Map<String, String> maps = new HashMap<String, String>();
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogUtils.hideDialog();
				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				if (base.getCode() == 0) {
					try {
						// Throws if the result is not a JSON object or has no "resume" object; the
						// catch below turns that into a toast, and no editor opens.
						JSONObject jsonObject = new JSONObject(base.getResult());
						JSONObject obj = jsonObject.getJSONObject("resume");
						
						JSONObject baseObj = new JSONObject();
						// has() is true for keys that are present, and getString converts
						// non-string values such as numbers into text.
						if (obj.has("name")) {
							baseObj.put("name", obj.getString("name"));
						} else {
							baseObj.put("name", "");
						}
						if (obj.has("gender")) {
							baseObj.put("gender", obj.getString("gender"));
						} else {
							baseObj.put("gender", "");
						}
						if (obj.has("dob")) {
							baseObj.put("dob", obj.getString("dob"));
						} else {
							baseObj.put("dob", "");
						}
						if (obj.has("workingExp")) {
							baseObj.put("workingExp", obj.getString("workingExp"));
						} else {
							baseObj.put("workingExp", "");
						}
						if (obj.has("location")) {
							baseObj.put("location", obj.getString("location"));
						} else {
							baseObj.put("location", "");
						}
						if (obj.has("qq")) {
							baseObj.put("qq", obj.getString("qq"));
						} else {
							baseObj.put("qq", "");
						}
						if (obj.has("email")) {
							baseObj.put("email", obj.getString("email"));
						} else {
							baseObj.put("email", "");
						}
						if (obj.has("mobile")) {
							baseObj.put("mobile", obj.getString("mobile"));
						} else {
							baseObj.put("mobile", "");
						}
						if (obj.has("avatarUrl")) {
							baseObj.put("avatarUrl", obj.getString("avatarUrl"));
						} else {
							baseObj.put("avatarUrl", "");
						}
						
						changeResInfo("basic", baseObj.toString(), "");
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
					}
				} else {
					// No resume yet: open the editor with empty fields and the stored phone number
					JSONObject baseObj = new JSONObject();
					try {
						baseObj.put("name", "");
						baseObj.put("gender", "");
						baseObj.put("dob", "");
						baseObj.put("workingExp", "");
						baseObj.put("location", "");
						baseObj.put("qq", "");
						baseObj.put("email", "");
						// The stored phone number is the only field filled in ahead of time for a
						// user who has no resume.
						baseObj.put("mobile", PreferenceUtils.getPreferences("phoneNumber", ""));
						baseObj.put("avatarUrl", "");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					changeResInfo("basic", baseObj.toString(), "");
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtils.hideDialog();
				if (error instanceof NoConnectionError) {
					Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);

	}
	
	/**
	 * Passes the editor its mode, its JSON payload and an index as string extras. getResume always
	 * uses the mode "basic" with an empty index.
	 */
	public void changeResInfo(String editType, String editData, String editIndex) {	
		Intent intent = new Intent(getActivity(), EditHtmlActivity.class);
		intent.putExtra("EDIT_TYPE", editType);
		intent.putExtra("EDIT_DATA", editData);
		intent.putExtra("EDIT_INDEX", editIndex);
		startActivity(intent);
	}
	
}
