/*
 * Static helpers for an Android recruiting app, grouped into four kinds. Input validators check
 * phone numbers, codes, email, passwords, QQ, WeChat and names, and most of them show a toast or
 * dialog on failure and return a boolean. Province and city tables are parsed from bundled JSON
 * assets and kept in static fields, which the getters fill on first use. Converters reshape
 * year-month and date-time strings. Two statistics methods build a query string, using a persisted
 * access ID and an MD5 hash of the stored phone number, and pass the full URL to UserApi.
 */
package com.mf.mfhr.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.UserApi;
import com.mc.mchr.AppInitializer;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.WebViewActivity;
import com.seltaza.network.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种验证方法的工具类
 */
public class CommonUtils {

	/**
	 * Preference key that initStatistics reads for the origin value, which it prefixes with
	 * PLATFORM before sending.
	 */
	public static final String SPM_ORIGIN = "spm_origin";
	/**
	 * pv
	 */
	public static final String EVENTTYPE_PV = "pv";
	/**
	 * clk
	 */
	public static final String EVENTTYPE_CLK = "clk";
	/**
	 * lv
	 */
	public static final String EVENTTYPE_LV = "lv";
	/**
	 * rv
	 */
	public static final String EVENTTYPE_RV = "rv";
	public static final String PLATFORM = "2";

	/**
	 * 判断手机格式是否正确
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean checkingPhoneNumber(String str) {
		// Anchored match: an optional prefix from three literal alternatives, then a three-digit
		// block from the listed ranges, then exactly 8 digits, so an unprefixed number has 11
		// digits. A null str throws.
		Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|14[57]|15[012356789]|17[0-9]|18[0-9])[0-9]{8}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 判断手机号是否正确，不正确时弹出提示
	 * 
	 * @return 验证通过返回true
	 */
	public static boolean checkPhoneNumber(Context context, String str) {
		boolean check = false;
		// Checks run in order so only one toast appears. An input longer than 11 passes the length
		// check and is accepted by the regex only when it carries one of the prefixes.
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showToast(context.getString(R.string.phoneNumber_empty));
		} else if (str.length() < 11) {
			ToastUtils.showToast(context.getString(R.string.phoneNumber_limit_11));
		} else if (!Pattern.matches("^(0|86|17951)?(13[0-9]|14[57]|15[012356789]|17[0-9]|18[0-9])[0-9]{8}$", str)) {
			ToastUtils.showToast(context.getString(R.string.phoneNumber_err));
		} else {
			check = true;
		}
		return check;
	}

	/**
	 * 判断验证码格式是否正确
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean checkingVerificationCode(String str) {
		// Without UNICODE_CHARACTER_CLASS, \d means ASCII 0-9, so this accepts exactly 4 to 6
		// ASCII digits.
		Pattern p = Pattern.compile("^\\d{4,6}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 判断验证码是否正确，不正确时弹出提示
	 * 
	 * @return 验证通过返回true
	 */
	public static boolean checkVerificationCode(Context context, String str) {
		boolean check = false;
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showToast(context.getString(R.string.verification_empty));
		} else if (str.length() < 4) {
			ToastUtils.showToast(context.getString(R.string.verification_match_condition));
		} else if (!Pattern.matches("^\\d{4,6}$", str)) {
			ToastUtils.showToast(context.getString(R.string.verification_match_condition));
		} else {
			check = true;
		}
		return check;
	}

	/**
	 * 判断是否为中文
	 * 
	 * @return 是中文返回true
	 */
	public static boolean checkChineseCharacter(String str) {
		// Accepts only characters in the basic CJK ideograph range U+4E00 to U+9FA5. The + rejects
		// an empty string, and any punctuation or Latin letter fails.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	// 检查是不是中英文
	public static boolean checkSymbol(String name, String tipStr) {
		boolean check = false;
		// An empty name always gets the fixed message and returns false. tipStr replaces the
		// default text only when the pattern fails.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast("输入内容为空");
		} else {
			Pattern p = Pattern.compile("^[\u4E00-\u9FA5a-zA-Z0-9]+$");
			Matcher m = p.matcher(name);
			check = m.matches();
			if (!check) {
				if (TextUtils.isEmpty(tipStr)) {
					ToastUtils.showToast("不允许输入特殊字符");
				} else {
					ToastUtils.showToast(tipStr);
				}
			}
		}

		return check;
	}

	/**
	 * 判断邮箱格式是否正确
	 * 
	 * @param str
	 * @return 验证比配返回true
	 */
	public static boolean checkEmail(Context context, String str) {
		boolean check = false;
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showToast("请输入邮箱地址");
		} else {
			Pattern mPattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
			Matcher mMatcher = mPattern.matcher(str);
			boolean mValidInfo = mMatcher.matches();
			check = mValidInfo;
			if (!mValidInfo) {
				ToastUtils.showToast(context.getString(R.string.email_match_condition));
			}
		}
		return check;
	}

	/**
	 * 验证所填写的密码是否符合要求(!@#$%&?.^*_)
	 * 
	 * @param type
	 *            1表示新密码 2表示再次输入密码 其他表示旧密码
	 * @return 返回的 true 表示 校验通过 false表示 校验不通过
	 */
	public static boolean checkingNewPassword(Context context, String str, int type) {
		// type picks the message set and limits. Types 1 and 2 apply identical 6 to 20 rules, and
		// any other value is treated as the old password, which allows up to 30 characters.
		boolean check = false;
		if (type == 1) {// 输入新密码
			if (TextUtils.isEmpty(str)) {
				ToastUtils.showToast(context.getString(R.string.new_password_empty));
			} else if (str.length() >= 6 && str.length() <= 20) {
				if (str.contains(" ")) {
					ToastUtils.showToast(context.getString(R.string.new_password_match_condition));
				} else {
					// Inside a character class parentheses are literal, so "(" and ")" are
					// accepted as well as the listed symbols, and "abc(12)" passes. Length and
					// spaces are already screened, so this only rejects other characters.
					Pattern p = Pattern.compile("^[\\dA-Za-z(!@#$%&?.^*_)]{6,20}$");
					Matcher m = p.matcher(str);
					if (m.matches()) {
						check = true;
					} else {
						ToastUtils.showToast(context.getString(R.string.new_password_match_condition));
					}
				}
			} else {
				ToastUtils.showToast(context.getString(R.string.new_password_match_condition));
			}
		} else if (type == 2) {// 再次输入新密码
			if (TextUtils.isEmpty(str)) {
				ToastUtils.showToast(context.getString(R.string.again_password_empty));
			} else if (str.length() >= 6 && str.length() <= 20) {
				if (str.contains(" ")) {
					ToastUtils.showToast(context.getString(R.string.again_password_match_condition));
				} else {
					Pattern p = Pattern.compile("^[\\dA-Za-z(!@#$%&?.^*_)]{6,20}$");
					Matcher m = p.matcher(str);
					if (m.matches()) {
						check = true;
					} else {
						ToastUtils.showToast(context.getString(R.string.again_password_match_condition));
					}
				}
			} else {
				ToastUtils.showToast(context.getString(R.string.again_password_match_condition));
			}
		} else {// 输入旧密码
			if (TextUtils.isEmpty(str)) {
				ToastUtils.showToast(context.getString(R.string.old_password_empty));
			} else if (str.length() < 6) {
				ToastUtils.showToast(context.getString(R.string.old_password_match_condition));
			} else if (str.contains(" ")) {
				ToastUtils.showToast(context.getString(R.string.old_password_match_condition));
			} else {
				Pattern p = Pattern.compile("^[\\dA-Za-z(!@#$%&?.^*_)]{6,30}$");
				Matcher m = p.matcher(str);
				if (m.matches()) {
					check = true;
				} else {
					ToastUtils.showToast(context.getString(R.string.old_password_match_condition));
				}

			}
		}
		return check;
	}

	/**
	 * 校验所输入的密码是否符合要求
	 * 
	 * @param context
	 * @param str
	 */
	public static boolean checkingPassword(Context context, String str) {
		// Same rules as the new-password branch of checkingNewPassword, but with the generic
		// password messages.
		boolean check = false;
		if (TextUtils.isEmpty(str)) {
			ToastUtils.showToast(context.getString(R.string.password_empty));
		} else if (str.length() >= 6 && str.length() <= 20) {
			if (str.contains(" ")) {
				ToastUtils.showToast(context.getString(R.string.password_match_condition));
			} else {
				Pattern p = Pattern.compile("^[\\dA-Za-z(!@#$%&?.^*_)]{6,20}$");
				Matcher m = p.matcher(str);
				if (m.matches()) {
					check = true;
				} else {
					ToastUtils.showToast(context.getString(R.string.password_match_condition));
				}
			}
		} else {
			ToastUtils.showToast(context.getString(R.string.password_match_condition));
		}
		return check;
	}

	/**
	 * Same checks as checkingPassword, but each failure opens a confirm dialog through DialogUtils
	 * with a fixed button label, passing null for the title and for the last argument, instead of
	 * a toast.
	 */
	public static boolean checkingPasswordShowDialog(Context context, String str) {
		boolean check = false;
		if (TextUtils.isEmpty(str)) {
			DialogUtils.showSureDialog(context, null, context.getString(R.string.password_empty), "确定", null);
		} else if (str.length() >= 6 && str.length() <= 20) {
			if (str.contains(" ")) {
				DialogUtils.showSureDialog(context, null, context.getString(R.string.password_match_condition), "确定",
						null);
			} else {
				Pattern p = Pattern.compile("^[\\dA-Za-z(!@#$%&?.^*_)]{6,20}$");
				Matcher m = p.matcher(str);
				if (m.matches()) {
					check = true;
				} else {
					DialogUtils.showSureDialog(context, null, context.getString(R.string.password_match_condition),
							"确定", null);
				}
			}
		} else {
			DialogUtils.showSureDialog(context, null, context.getString(R.string.password_match_condition), "确定",
					null);
		}
		return check;
	}

	/**
	 * 验证qq号码的合法性
	 * 
	 * @param content
	 */
	public static boolean checkQQ(String content) {
		// An empty value counts as valid and returns true silently. Otherwise the digit check runs
		// first: "12ab" gets the format toast, and "1234" gets the length toast.
		if (TextUtils.isEmpty(content)) {
			// 可为空，不展示
		} else {
			if (!content.matches("[0-9]+")) {
				ToastUtils.showToast("QQ号码格式不正确");
				return false;
			} else if (content.length() < 5 || content.length() > 20) {
				ToastUtils.showToast("QQ号码最少5位数字");
				return false;
			}
		}

		return true;
	}

	/**
	 * Same rules as checkQQ without toasts, for checks that must stay silent.
	 */
	public static boolean matchQQ(String content) {
		if (TextUtils.isEmpty(content)) {
			// 可为空，不展示
		} else {
			if (!content.matches("[0-9]+")) {
				return false;
			} else if (content.length() < 5 || content.length() > 20) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 验证企业名字的合法性
	 * 
	 * @param content
	 */
	public static boolean checkCompanyName(String content) {
		// The whole string must be 1 to 50 characters drawn from letters, digits, CJK ideographs,
		// ASCII and full-width parentheses, and underscore and dash characters.
		return Pattern.matches("^[\\dA-Za-z\u4E00-\u9FA5（）()_＿—0-9a-zA-z-_]{1,50}$", content);
	}

	/**
	 * 验证微信的合法性
	 * 
	 * @param content
	 */
	public static boolean checkWeChat(String content) {
		if (TextUtils.isEmpty(content)) {
			// 可为空，不展示
		} else {
			// The trailing + makes {6,20} possessive, which changes nothing for a fully anchored
			// match: 6 to 20 letters, digits, underscores or hyphens. Empty input is allowed.
			Pattern p = Pattern.compile("^[0-9A-Za-z_-]{6,20}+$");
			Matcher m = p.matcher(content);
			if (!m.matches()) {
				ToastUtils.showToast("请输入正确的微信账号");
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取中英文的长度
	 * 
	 * @param value
	 */
	public static int matchChineseAndEnglishChar(String value) {

		// Plain UTF-16 length, so a CJK character and a Latin letter each count as 1.
		return value.length();
	}

	/**
	 * 返回 start 到 end 之间（含两端）的随机数
	 */
	public static int nextInt(int start, int end) {
		Random random = new Random();
		// The modulus gives end - start + 1 values, shifted up by start, so both ends are
		// included: nextInt(100000, 999999) yields a six-digit number. A new Random is made on
		// each call.
		return Math.abs(random.nextInt()) % (end - start + 1) + start;
	}

	/**
	 * Static caches that getCityList fills: the restricted set from city_mine.json and the full
	 * set from city.json. Province lists keep file order, and map keys are province names.
	 */
	public static Map<String, List<String>> mCitiesArray;
	public static List<String> mProvincesArray;
	public static Map<String, List<String>> mCitiesArrayUnlimited;
	public static List<String> mProvincesArrayUnlimited;

	/**
	 * 获取有限地区数据
	 */
	public static Map<String, List<String>> getCitiesArray() {
		// Reloads when the field is null or empty. If the asset fails to load, the field stays
		// null, this returns null, and every later call retries.
		if (mCitiesArray == null || mCitiesArray.isEmpty()) {
			getCityList(false);
		}
		return mCitiesArray;
	}

	/**
	 * 获取有限地区数据
	 */
	public static List<String> getProvincesArray() {
		if (mProvincesArray == null || mProvincesArray.isEmpty()) {
			getCityList(false);
		}
		return mProvincesArray;
	}

	/**
	 * 获取完整地区数据
	 */
	public static Map<String, List<String>> getCitiesArrayUnlimited() {
		if (mCitiesArrayUnlimited == null || mCitiesArrayUnlimited.isEmpty()) {
			getCityList(true);
		}
		return mCitiesArrayUnlimited;
	}

	/**
	 * 获取完整地区数据
	 */
	public static List<String> getProvincesArrayUnlimited() {
		if (mProvincesArrayUnlimited == null || mProvincesArrayUnlimited.isEmpty()) {
			getCityList(true);
		}
		return mProvincesArrayUnlimited;
	}

	/**
	 * 获取城市列表
	 * 需要显示全部地区来此
	 * @param needUnlimted 是否获取全部城市列表
	 */
	private static void getCityList(boolean needUnlimted) {
		// Rebuilds both the province list and the city map of the chosen variant together,
		// whichever getter triggered the load.
		InputStream is;
		try {
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[1024 * 14];
			int len = 0;
			if (needUnlimted) {
				// 获取全部地区城市列表
				is = MFHRApplication.sInstance.getAssets().open("city.json");
				while ((len = is.read(buffer)) != -1) {
					sb.append(new String(buffer, 0, len, "utf-8"));
				}
				is.close();
				JSONArray ja;
				// Expected shape is {"citylist":[{"p":"X","c":[{"n":"Y"}]}]}, which yields
				// provinces [X] and map X to [Y].
				JSONObject jo = new JSONObject(sb.toString());
				ja = jo.getJSONArray("citylist");
				// The fields are replaced with new empty containers before parsing, so a
				// JSONException partway through the loop leaves only the entries read so far.
				mProvincesArrayUnlimited = new ArrayList<String>(ja.length());
				mCitiesArrayUnlimited = new HashMap<String, List<String>>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj = ja.getJSONObject(i);
					String p = obj.getString("p");
					mProvincesArrayUnlimited.add(p);
					// A province without a "c" array, or with a city lacking "n", stays in the
					// list but gets no map entry, so looking it up in the map returns null.
					try {
						JSONArray ca = obj.getJSONArray("c");
						List<String> l = new ArrayList<String>(ca.length());
						for (int j = 0; j < ca.length(); j++) {
							l.add(ca.getJSONObject(j).getString("n"));
						}
						mCitiesArrayUnlimited.put(p, l);
					} catch (JSONException e) {
						// 没找到JSONArray
					}
				}
			} else {// 获取限制地区城市列表
				is = MFHRApplication.sInstance.getAssets().open("city_mine.json");
				while ((len = is.read(buffer)) != -1) {
					sb.append(new String(buffer, 0, len, "utf-8"));
				}
				is.close();
				JSONArray ja;
				JSONObject jo = new JSONObject(sb.toString());
				ja = jo.getJSONArray("citylist");
				mProvincesArray = new ArrayList<String>(ja.length());
				mCitiesArray = new HashMap<String, List<String>>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj = ja.getJSONObject(i);
					String p = obj.getString("p");
					mProvincesArray.add(p);
					try {
						JSONArray ca = obj.getJSONArray("c");
						List<String> l = new ArrayList<String>(ca.length());
						for (int j = 0; j < ca.length(); j++) {
							l.add(ca.getJSONObject(j).getString("n"));
						}
						mCitiesArray.put(p, l);
					} catch (JSONException e) {
						// 没找到JSONArray
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sizes step down by distance from pos: 18 at pos, 16 at one away, 14 at two away, 12 beyond.
	 * With pos = -1, index 0 gets 16, index 1 gets 14 and the rest get 12.
	 */
	public static void setTextViewSize(int pos, List<TextView> textViews) {
		int count = textViews.size();
		for (int i = 0; i < count; i++) {
			TextView textView = textViews.get(i);
			if (i == pos)
				textView.setTextSize(18.0F);
			else if ((i == pos - 1) || (i == pos + 1))
				textView.setTextSize(16.0F);
			else if ((i == pos - 2) || (i == pos + 2))
				textView.setTextSize(14.0F);
			else {
				textView.setTextSize(12.0F);
			}
		}
	}

	public static void setTextViewSize(String text, List<TextView> textViews) {
		int count = textViews.size();
		for (int i = 0; i < count; i++) {
			TextView textView = textViews.get(i);

			// Every view whose trimmed text equals text gets 18, so duplicate labels are all
			// enlarged and the rest get 16.
			if (textView.getText().toString().trim().equals(text))
				textView.setTextSize(18.0F);
			else
				textView.setTextSize(16.0F);
		}
	}

	/**
	 * 短日期的转长日期 ---------8 转成 08
	 */
	public static String conversionDate(String times) {

		// Pads a one-digit month: "2015-8" becomes "2015-08". Only the first two parts survive, so
		// "2015-8-3" becomes "2015-08". Input without a dash is returned unchanged, and null or
		// empty gives "".
		if (TextUtils.isEmpty(times)) {
			times = "";
		} else {
			if (times.indexOf("-") > -1) {
				String s[] = times.split("-");
				if (s[1].length() == 1) {
					s[1] = "0" + s[1];
				}
				times = s[0] + "-" + s[1];
			}
		}
		return times;
	}

	/**
	 * 长日期的转短日期-----------008 转成 8
	 */
	public static String conversionDateToShow(String times) {
		if (TextUtils.isEmpty(times)) {
			times = "";
		} else {
			if (times.indexOf("-") > -1) {
				String s[] = times.split("-");
				// The replace removes every "0" in the month, but it runs only when the month
				// starts with 0: "08" becomes "8", and "10" stays unchanged.
				if (s[1].indexOf("0") == 0) {
					s[1] = s[1].replace("0", "");
				}
				times = s[0] + "-" + s[1];
			}
		}
		return times;
	}

	/**
	 * 根据日期计算工龄
	 */
	public static String countDate(String beginDate, String takeOfficeDate) {
		// Both dates are "yyyy-MM". An end date containing "9999" means the current month. If
		// parsing fails, month stays 0 and the result is "".
		String seniority = "";
		int month = 0;
		if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(takeOfficeDate)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
			String date = "";
			if (takeOfficeDate.contains("9999")) {
				Date d1 = new Date();
				date = dateFormat.format(d1);
			} else {
				date = takeOfficeDate;
			}
			try {
				int y1 = Integer.parseInt(beginDate.split("-")[0]);
				int y2 = Integer.parseInt(date.split("-")[0]);
				int m1 = Integer.parseInt(beginDate.split("-")[1]);
				int m2 = Integer.parseInt(date.split("-")[1]);
				// Both branches give (y2 - y1) * 12 + (m2 - m1). From 2015-03 to 2017-05 that is 2
				// * 12 + 2 = 26 months.
				if (y2 - y1 == 0) {
					month = m2 - m1;
				} else {
					month = (y2 - y1) * 12 + (m2 - m1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only more than 12 months switches to years: 26 gives "2年2个月", 24 gives "2年", 12
			// gives "12个月", and 0 gives "". A negative span such as -3 gives "-3个月".
			seniority = month > 12 ? month / 12 + "年" + (month % 12 == 0 ? "" : +month % 12 + "个月")
					: (month == 0 ? "" : month + "个月");
		}
		return seniority;
	}

	/**
	 * 把日期时间字符串转成 X年X月X日 时:分 的形式
	 */
	public static String dateTimeTransformation(String time) {
		String result;
		if (TextUtils.isEmpty(time)) {
			result = "";
		} else {
			// Expects "yyyy-MM-dd HH:mm[:ss]". "2017-05-03 14:30:00" becomes "2017年05月03日 14:30":
			// seconds are dropped and leading zeros kept. Input without a space-separated time
			// part throws on dateTime[1].
			String[] dateTime = time.split(" ");
			String[] date = dateTime[0].split("-");
			String[] clock = dateTime[1].split(":");
			result = date[0] + "年" + date[1] + "月" + date[2] + "日 " + clock[0] + ":" + clock[1];
		}
		return result;
	}

	/**
	 * 把日期时间字符串转成 X月X日 时:分 的形式，showWeek 为 true 时在日期后的括号中加上星期
	 */
	public static String dateTimeTransformation(String time, boolean showWeek) {
		String result;
		if (TextUtils.isEmpty(time)) {
			result = "";
		} else {
			String[] dateTime = time.split(" ");
			String[] date = dateTime[0].split("-");
			String[] clock = dateTime[1].split(":");
			// The year is dropped. With showWeek true, TimeFormatUtils.getWeekdayName gets the
			// whole string, and its result goes in full-width brackets between the date and the
			// time.
			result = showWeek
					? date[1] + "月" + date[2] + "日（" + TimeFormatUtils.getWeekdayName(time) + "）" + clock[0] + ":"
							+ clock[1]
					: date[1] + "月" + date[2] + "日 " + clock[0] + ":" + clock[1];
		}
		return result;
	}

	/**
	 * 获得ListView 中 Item的高度（以第一个Item为准）
	 */
	public static int getListViewItemHeight(ListView listView) {
		// Only the first item is measured, using UNSPECIFIED specs, so the result is its natural
		// height in pixels. getView gets a null convertView and builds a new view each call.
		// Returns 0 when there is no adapter or no items.
		int totalHeight = 0;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return totalHeight;
		}
		View view = listAdapter.getView(0, null, listView);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		totalHeight = view.getMeasuredHeight();
		return totalHeight;

	}

	/**
	 * 面试问答页面跳转
	 * 
	 * @param activity
	 */
	public static void intentAnswer(Activity activity, String jobid, String sessionID) {
		String userAuth = "";
		String refreshTime = "";
		String url = "";
		String userId = PreferenceUtils.get("userID", "");
		// Picks auth_token and refresh_time out of the cookie strings as t= and r= parameters. If
		// either cookie is missing, its segment stays empty and the URL gets an empty "&" segment.
		for (String c : NetworkUtil.getCookies(activity)) {
			if (c.contains("=")) {
				String[] kv = c.split("=");
				if (kv[0].equals("auth_token")) {
					userAuth = "t=" + kv[1];
				}
				if (kv[0].equals("refresh_time")) {
					refreshTime = "r=" + kv[1];
				}
			}
		}

		url = "https://i.recruit.example/operation/question.html" + "?jobID=" + jobid + "&userID=" + userId
				+ "&sessionRecordID=" + sessionID;
		url = url + "&" + userAuth + "&" + refreshTime;

		WebViewActivity.invoke(activity, url, "", "面试资格测试", sessionID, jobid, 0);
	}

	/**
	 * 上报被其他应用唤起时的统计
	 */
	public static void initStatisticWakeUpByOthers(Context mContext, String spmParam, String eventType, String eventData,
			String channelParam, String origin, String accessIDParam, String userID) {
		// The access ID is stored under ACCESSID and reused by both reporting methods. It is 14
		// timestamp digits plus 6 random digits, 20 characters in all, and is created only when
		// none is stored.
		String accessID = PreferenceUtils.get("ACCESSID", "");
		if ("".equals(accessID)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			accessID = df.format(new Date()) + CommonUtils.nextInt(100000, 999999);
			PreferenceUtils.put("ACCESSID", accessID);
		}

		String spm = PLATFORM + spmParam;

		String phone = PreferenceUtils.get("mobile", "");
		String url = "/?";
		if (spm.indexOf(".") != -1) {
			String[] ss = spm.split("\\.");
			if (ss.length > 3) {
				if ("0".equals(ss[1]) || "1".equals(ss[1])) {
					if ("1".equals(ss[2]) || "2".equals(ss[2]) || "3".equals(ss[2]) || "4".equals(ss[2])) {
						// 这些页面不上传手机号
					} else {
						if (!TextUtils.isEmpty(phone)) {
							url = "/?uniqueKey=" + CommonUtils.stringMD5(phone) + "&";
						}
					}
				} else {
					if (!TextUtils.isEmpty(phone)) {
						url = "/?uniqueKey=" + CommonUtils.stringMD5(phone) + "&";
					}
				}
			}
		}
		// For OpenSuccess and WakeUpSuccess the hash is appended after whatever the spm rule
		// produced, even when that rule already added one.
		if (("OpenSuccess".equals(eventType) || "WakeUpSuccess".equals(eventType)) && !TextUtils.isEmpty(phone)) {// 打开和唤端必须带上手机号
			url = url + "uniqueKey=" + CommonUtils.stringMD5(phone) + "&";
		}
		// Unlike initStatistics, channel, code and userID come from the caller, and origin is sent
		// as given without the PLATFORM prefix.
		url = url + "channel=" + channelParam;
		url = url + "&code=" + accessIDParam;
		url = url + "&accessID=" + accessID;
		url = url + "&deviceID=" + AppInitializer.imei;// 唯一标识设备
		url = url + "&userID=" + userID;
		if (!TextUtils.isEmpty(eventType)) {
			url = url + "&eventType=" + eventType;
		}
		if (!TextUtils.isEmpty(eventData)) {
			url = url + "&eventData=" + eventData;
		}
		if (!TextUtils.isEmpty(spm)) {
			url = url + "&spm=" + spm;
		}
		url = url + "&osVersion=" + "Android_" + Build.VERSION.RELEASE;// OS版本
		url = url + "&version=" + AppInitializer.appVersion;
		// Milliseconds divided by 1000 give whole seconds.
		url = url + "&clientTimestamp=" + (System.currentTimeMillis() / 1000);// 事件发生的时间戳（秒）
		if (!TextUtils.isEmpty(origin)) {
			url = url + "&origin=" + origin;
		}

		UserApi.getInstance(mContext).reportStatistics("https://t.recruit.example" + url);
	}

	/**
	 * 获取MD5加密算法主要用来加上手机号的加密
	 */
	public static String stringMD5(String input) {
		String result = "";
		try {
			// MD5 of input.getBytes() in the platform default charset, rendered as 32 uppercase
			// hex characters. Returns "" if MD5 is unavailable.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			result = byteArrayToHex(md.digest());
		} catch (NoSuchAlgorithmException e) {

		}

		return result;
	}

	/**
	 * 将字节数组转化为大写16进制字符串
	 */
	public static String byteArrayToHex(byte[] byteArray) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] resultCharArray = new char[byteArray.length * 2];
		int index = 0;
		for (byte b : byteArray) {
			// A byte is sign-extended when promoted to int, so the & 0xf keeps only the nibble:
			// byte 0xFF becomes 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF, and & 0xf gives 15, so "FF".
			// Byte 0x3A gives "3A".
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}
		return new String(resultCharArray);
	}

	/**
	 * 页面打点的方法
	 */
	public static void initStatistics(Context mContext, String spmParam, String eventType, String eventData) {
		final String initData = eventData;
		String accessID = PreferenceUtils.get("ACCESSID", "");
		if ("".equals(accessID)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			accessID = df.format(new Date()) + CommonUtils.nextInt(100000, 999999);
			PreferenceUtils.put("ACCESSID", accessID);
		}

		String spm = PLATFORM + spmParam;

		String phone = PreferenceUtils.get("mobile", "");
		String url = "/?";
		if (spm.indexOf(".") != -1) {
			String[] ss = spm.split("\\.");
			if (ss.length > 3) {
				if ("0".equals(ss[1]) || "1".equals(ss[1])) {
					if ("1".equals(ss[2]) || "2".equals(ss[2]) || "3".equals(ss[2]) || "4".equals(ss[2])) {
						// 这些页面不上传手机号
					} else {
						if (!TextUtils.isEmpty(phone)) {
							url = "/?uniqueKey=" + CommonUtils.stringMD5(phone) + "&";
						}
					}
				} else {
					if (!TextUtils.isEmpty(phone)) {
						url = "/?uniqueKey=" + CommonUtils.stringMD5(phone) + "&";
					}
				}
			}
		}
		if (("OpenSuccess".equals(eventType) || "WakeUpSuccess".equals(eventType)) && !TextUtils.isEmpty(phone)) {// 打开和唤端必须带上手机号
			url = url + "uniqueKey=" + CommonUtils.stringMD5(phone) + "&";
		}
		// Here channel comes from AppInitializer and userID from preferences, not from parameters.
		url = url + "channel=" + AppInitializer.channel;
		url = url + "&accessID=" + accessID;
		url = url + "&deviceID=" + AppInitializer.imei;// 唯一标识设备
		url = url + "&userID=" + PreferenceUtils.get("userID", "");
		if (!TextUtils.isEmpty(eventType)) {
			url = url + "&eventType=" + eventType;
		}
		if (!TextUtils.isEmpty(initData)) {
			url = url + "&eventData=" + initData;
		}
		if (!TextUtils.isEmpty(spm)) {
			url = url + "&spm=" + spm;
		}
		url = url + "&osVersion=" + "Android_" + Build.VERSION.RELEASE;// OS版本
		url = url + "&version=" + AppInitializer.appVersion;
		url = url + "&clientTimestamp=" + (System.currentTimeMillis() / 1000);// 事件发生的时间戳（秒）
		// The origin comes from preferences under SPM_ORIGIN and gets the PLATFORM prefix, so a
		// stored "1.3" is sent as "21.3".
		String origin = PreferenceUtils.get(SPM_ORIGIN, "");
		if (!TextUtils.isEmpty(origin)) {
			origin = PLATFORM + origin;
			url = url + "&origin=" + origin;
		}

		UserApi.getInstance(mContext).reportStatistics("https://t.recruit.example" + url);

	}
	
	/**
	 * 获取版本名称
	 * 
	 * @param context
	 */
	public static String getVersionName(Context context) {
		String result = "";
		try {
			// Reads versionName of the app's own package. A null name or any lookup exception
			// yields "".
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			result = (result == null) ? "" : result;
		} catch (Exception e) {
		}

		return result;
	}
}
