/*
 * Converts between the numeric string codes used for profile and search fields and their display
 * labels, and builds the label lists that pickers show. The fields are education, experience,
 * marriage, job-seeking status, job type and industry. Each of these categories pairs a lazily
 * built static list with a code-to-label method and a label-to-code method, and unknown input
 * yields null rather than an exception. Multi-value fields are strings of codes joined by "$$":
 * the industry and position helpers split them, optionally sort them, and rejoin them as "$$"
 * codes or as labels separated by "、". Position and city text comes from DictionaryDao lookups,
 * and a static list of O2O city codes is replaced through one setter and read through a getter.
 */
package com.mf.mfhr.ui.utils;

import android.text.TextUtils;

import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuantizeUtils {
	
	public static final String K = "k";
	
	/**
	 * Throws even when reached through reflection, so no instance can exist and the class only
	 * holds static helpers.
	 */
	private QuantizeUtils() {
		throw new UnsupportedOperationException("Cannot be instantiated!");
	}
	
	/**
	 * Joins the two bounds with a hyphen and appends K, e.g. "8" and "15" give "8-15k"; a null
	 * bound is concatenated as the text "null".
	 */
	public static String salaryName(String minSalary, String maxSalary) {
		return minSalary + "-" + maxSalary + K;
	}
	
	/*
	 * education
	 */
	
	private static List<String> sEducationStringList;

	/**
	 * Built on the first call to getEducationSearchConditionList; every one of its labels maps
	 * back to a code through educationValue.
	 */
	private static List<String> sEducationSearchConditionList;

	/**
	 * Builds the list once and then returns the same mutable instance on every call, so a caller
	 * that edits it changes what later callers see; the null check is not synchronized. Index i
	 * holds the label for code i+1, matching educationName.
	 */
	public static List<String> getEducationStringList() {
		if (sEducationStringList == null) {
			sEducationStringList = new ArrayList<String>(5);
			sEducationStringList.add("初中");
			sEducationStringList.add("高中/中技/中专");
			sEducationStringList.add("大专");
			sEducationStringList.add("本科");
			sEducationStringList.add("硕士");
			sEducationStringList.add("博士");
		}
		
		return sEducationStringList;
	}
	
	/**
	 * Four search labels, coarser than the profile list: the first and last cover ranges of
	 * levels, which is why educationValue folds them into codes 2 and 5.
	 */
	public static List<String> getEducationSearchConditionList() {
		if (sEducationSearchConditionList == null) {
			sEducationSearchConditionList = new ArrayList<String>(5);
			sEducationSearchConditionList.add("高中/中专及以下");
			sEducationSearchConditionList.add("大专");
			sEducationSearchConditionList.add("本科");
			sEducationSearchConditionList.add("硕士及以上");
		}
		
		return sEducationSearchConditionList;
	}
	
	/**
	 * Maps codes "1" to "6" to the labels in getEducationStringList order; any other code,
	 * including null, returns null because equals is called on the literal.
	 */
	public static String educationName(String educationValue) {
		String educationName = null;
		
		if ("1".equals(educationValue)) {
			educationName = "初中";
		} else if ("2".equals(educationValue)) {
			educationName = "高中/中技/中专";
		} else if ("3".equals(educationValue)) {
			educationName = "大专";
		} else if ("4".equals(educationValue)) {
			educationName = "本科";
		} else if ("5".equals(educationValue)) {
			educationName = "硕士";
		} else if ("6".equals(educationValue)) {
			educationName = "博士";
		}
		
		return educationName;
	}
	
	/**
	 * Both the profile labels and the search-condition labels map back to codes; "高中/中专及以下" maps to
	 * "2" and "硕士及以上" maps to "5".
	 */
	public static String educationValue(String educationName) {
		String educationValue = null;
		
		if ("初中".equals(educationName)) {
			educationValue = "1";
		} else if ("高中/中专及以下".equals(educationName) || "高中/中技/中专".equals(educationName)) {
			educationValue = "2";
		} else if ("大专".equals(educationName)) {
			educationValue = "3";
		} else if ("本科".equals(educationName)) {
			educationValue = "4";
		} else if ("硕士".equals(educationName) || "硕士及以上".equals(educationName)) {
			educationValue = "5";
		} else if ("博士".equals(educationName)) {
			educationValue = "6";
		}
		
		return educationValue;
	}

	
	/*
	 * experience
	 */

	private static List<String> sExperienceStringList;
	
	/**
	 * Seven labels whose positions match codes 1 to 7 in experienceName and experienceValue, as
	 * with the education list.
	 */
	public static List<String> getExperienceStringList() {
		if (sExperienceStringList == null) {
			sExperienceStringList = new ArrayList<String>(7);
			sExperienceStringList.add("在读学生");
			sExperienceStringList.add("应届毕业生");
			sExperienceStringList.add("1年以下");
			sExperienceStringList.add("1-3年");
			sExperienceStringList.add("3-5年");
			sExperienceStringList.add("5-10年");
			sExperienceStringList.add("10年以上");
		}
		
		return sExperienceStringList;
	}
	
	public static String experienceName(String experienceValue) {
		String experienceName = null;
		
		if ("1".equals(experienceValue)) {
			experienceName = "在读学生";
		} else if ("2".equals(experienceValue)) {
			experienceName = "应届毕业生";
		} else if ("3".equals(experienceValue)) {
			experienceName = "1年以下";
		} else if ("4".equals(experienceValue)) {
			experienceName = "1-3年";
		} else if ("5".equals(experienceValue)) {
			experienceName = "3-5年";
		} else if ("6".equals(experienceValue)) {
			experienceName = "5-10年";
		} else if ("7".equals(experienceValue)) {
			experienceName = "10年以上";
		}
		
		return experienceName;
	}
	
	/**
	 * Exact match only, so a label with extra whitespace or a null name returns null.
	 */
	public static String experienceValue(String experienceName) {
		String experienceValue = null;
		
		if ("在读学生".equals(experienceName)) {
			experienceValue = "1";
		} else if ("应届毕业生".equals(experienceName)) {
			experienceValue = "2";
		} else if ("1年以下".equals(experienceName)) {
			experienceValue = "3";
		} else if ("1-3年".equals(experienceName)) {
			experienceValue = "4";
		} else if ("3-5年".equals(experienceName)) {
			experienceValue = "5";
		} else if ("5-10年".equals(experienceName)) {
			experienceValue = "6";
		} else if ("10年以上".equals(experienceName)) {
			experienceValue = "7";
		}
		
		return experienceValue;
	}

	
	/*
	 * marriage
	 */
	
	private static List<String> sMarriageStringList;

	/**
	 * List order matches marriageName codes 1 to 4.
	 */
	public static List<String> getMarriageStringList() {
		if (sMarriageStringList == null) {
			sMarriageStringList = new ArrayList<String>(4);
			sMarriageStringList.add("未婚");
			sMarriageStringList.add("离异");
			sMarriageStringList.add("丧偶");
			sMarriageStringList.add("已婚");
		}
		
		return sMarriageStringList;
	}
	
	public static String marriageName(String marriageValue) {
		String marriageName = null;
		
		if ("1".equals(marriageValue)) {
			marriageName = "未婚";
		} else if ("2".equals(marriageValue)) {
			marriageName =  "离异";
		} else if ("3".equals(marriageValue)) {
			marriageName = "丧偶";
		} else if ("4".equals(marriageValue)) {
			marriageName = "已婚";
		}
		
		return marriageName;
	}
	
	public static String marriageValue(String marriageName) {
		String marriageValue = null;
		
		if ("未婚".equals(marriageName)) {
			marriageValue = "1";
		} else if ("离异".equals(marriageName)) {
			marriageValue = "2";
		} else if ("丧偶".equals(marriageName)) {
			marriageValue = "3";
		} else if ("已婚".equals(marriageName)) {
			marriageValue = "4";
		}
		
		return marriageValue;
	}

	
	/*
	 * status
	 */
	
	private static List<String> sStatusStringList;

	/**
	 * List order matches statusName codes 1 to 4; statusValue is its inverse.
	 */
	public static List<String> getStatusStringList() {
		if (sStatusStringList == null) {
			sStatusStringList = new ArrayList<String>(4);
			sStatusStringList.add("目前正在找工作");
			sStatusStringList.add("在职，正考虑换工作");
			sStatusStringList.add("在职，只考虑更好的机会");
			sStatusStringList.add("在职，暂无跳槽打算");
		}

		return sStatusStringList;
	}

	public static String statusName(String statusValue) {
		String statusName = null;

		if ("1".equals(statusValue)) {
			statusName = "目前正在找工作";
		} else if ("2".equals(statusValue)) {
			statusName =  "在职，正考虑换工作";
		} else if ("3".equals(statusValue)) {
			statusName = "在职，只考虑更好的机会";
		} else if ("4".equals(statusValue)) {
			statusName = "在职，暂无跳槽打算";
		}

		return statusName;
	}

	public static String statusValue(String statusName) {
		String statusValue = null;

		if ("目前正在找工作".equals(statusName)) {
			statusValue = "1";
		} else if ("在职，正考虑换工作".equals(statusName)) {
			statusValue = "2";
		} else if ("在职，只考虑更好的机会".equals(statusName)) {
			statusValue = "3";
		} else if ("在职，暂无跳槽打算".equals(statusName)) {
			statusValue = "4";
		}

		return statusValue;
	}

	/*
	 * type
	 */

	private static List<String> sTypeStringList;

	/**
	 * Three labels, codes 1 to 3 in list order.
	 */
	public static List<String> getTypeStringList() {
		if (sTypeStringList == null) {
			sTypeStringList = new ArrayList<String>(3);
			sTypeStringList.add("全职");
			sTypeStringList.add("兼职");
			sTypeStringList.add("实习");
		}

		return sTypeStringList;
	}

	public static String typeName(String typeValue) {
		String typeName = null;

		if ("1".equals(typeValue)) {
			typeName = "全职";
		} else if ("2".equals(typeValue)) {
			typeName =  "兼职";
		} else if ("3".equals(typeValue)) {
			typeName = "实习";
		}

		return typeName;
	}

	public static String typeValue(String typeName) {
		String typeValue = null;

		if ("全职".equals(typeName)) {
			typeValue = "1";
		} else if ("兼职".equals(typeName)) {
			typeValue = "2";
		} else if ("实习".equals(typeName)) {
			typeValue = "3";
		}
		return typeValue;
	}

	
	/*
	 * industry
	 */
	private static List<String> sIndustryStringList;
	
	/**
	 * 28 labels; code n maps to index n-1 for n from 1 to 27, while the last entry, index 27, is
	 * reached only through the special code 99 in industryName and industryValue.
	 */
	public static List<String> getIndustries() {
		if (sIndustryStringList == null) {
			sIndustryStringList = new ArrayList<String>(28);
			
			sIndustryStringList.add("互联网");
			sIndustryStringList.add("IT/软件");
			sIndustryStringList.add("电子");
			sIndustryStringList.add("硬件");
			sIndustryStringList.add("通信");
			sIndustryStringList.add("游戏");
			sIndustryStringList.add("金融");
			sIndustryStringList.add("房地产/建筑");
			sIndustryStringList.add("咨询/翻译/法律");
			sIndustryStringList.add("人力资源/招聘");
			sIndustryStringList.add("广告/公关/会展");
			sIndustryStringList.add("专业服务（中介/检测/认证/外包）");
			sIndustryStringList.add("快消/耐消");
			sIndustryStringList.add("贸易/进出口");
			sIndustryStringList.add("零售/批发/租赁");
			sIndustryStringList.add("教育/培训/院校");
			sIndustryStringList.add("汽车/摩托车");
			sIndustryStringList.add("生产/加工/制造");
			sIndustryStringList.add("医疗/健康");
			sIndustryStringList.add("供应链/物流");
			sIndustryStringList.add("服务业");
			sIndustryStringList.add("旅游/度假");
			sIndustryStringList.add("媒体/传媒");
			sIndustryStringList.add("文化/体育/娱乐");
			sIndustryStringList.add("能源/矿产/环保");
			sIndustryStringList.add("政府/非盈利机构");
			sIndustryStringList.add("O2O");
			sIndustryStringList.add("其他");
		}
		
		return sIndustryStringList;
		
	}
	
	public static String industryName(String industryValue) {
		String industryName = null;
		
		// Ensures sIndustryStringList is built before it is read directly below.
		getIndustries();
		
		try {
			// Integer.valueOf throws NumberFormatException for null or non-numeric input, which is
			// caught so the method returns null instead.
			final int industryValueInt = Integer.valueOf(industryValue);
			
			// The upper bound is size(), so code 28 returns null; e.g. "27" reads index 26, and
			// "99" reads the final entry.
			if ((industryValueInt > 0) && (industryValueInt < sIndustryStringList.size())) {
				industryName = sIndustryStringList.get(industryValueInt - 1);
			} else if (industryValueInt == 99) {
				industryName = sIndustryStringList.get(sIndustryStringList.size() - 1);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return industryName;
	}
	
	public static String industryValue(String industryName) {
		String industryValue = null;
		
		getIndustries();
		
		// indexOf returns -1 for an unknown or null name, leaving the result null.
		final int industryIndex = sIndustryStringList.indexOf(industryName);
		if (industryIndex > -1) {
			// Positions 0 to 26 become codes "1" to "27" and the final position becomes "99", so
			// industryName(industryValue(x)) returns x for every listed label.
			if (industryIndex < sIndustryStringList.size() - 1) {
				industryValue = String.valueOf(industryIndex + 1);
			} else if (industryIndex == sIndustryStringList.size() - 1) {
				industryValue = "99";
			}
		}
		
		return industryValue;
	}
	
	/**
	 * Splits a "$$"-joined code string, e.g. "1$$99", into labels joined by "、"; codes with no
	 * label are skipped, empty or null input returns null, and input with no valid codes returns
	 * an empty string.
	 */
	public static String industriesName(final String industriesValue) {
		String industriesName = null;
		
		if (!TextUtils.isEmpty(industriesValue)) {
			final String[] industries = industriesValue.split("\\$\\$");
			StringBuilder sb = new StringBuilder();
			for (final String ind : industries) {
				final String industryName = industryName(ind);
				if (!TextUtils.isEmpty(industryName)) {
					sb.append(industryName + "、");
				}
			}
			
			// Drops the trailing "、"; the length check leaves an empty builder untouched.
			if (builderStringHasOnceMore(sb)) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			industriesName = sb.toString();
		}
		return industriesName;
	}
	
	/**
	 * Sorts the codes as strings, not numbers, so "3$$10$$2" becomes "10$$2$$3", then rejoins them
	 * with "$$".
	 */
	public static String sortIndustriesValue(final String industriesValue){
		String industriesName = null;
		
		if (!TextUtils.isEmpty(industriesValue)) {
			
			List<String> list = new ArrayList<String>();
			
			final String[] industries = industriesValue.split("\\$\\$");
			
			for(int i=0;i<industries.length;i++){
				list.add(industries[i]);
			}
			
			Collections.sort(list);
			
			StringBuilder sb = new StringBuilder();
			
			for(int i=0;i<list.size();i++){
				sb.append(list.get(i)+"$$");
			}
			
			// Removes the final "$$" separator; an empty builder, e.g. from input "$$" whose split
			// yields no elements, stays an empty string.
			if (builderStringHasOnceMore(sb, 2)) {
				sb.delete(sb.length() - 2, sb.length());
			}
			
			industriesName = sb.toString();
		}
		return industriesName;
	}
	
	/**
	 * Same lexical sort as sortIndustriesValue, then each code becomes a label, so the labels
	 * follow code string order, not label order.
	 */
	public static String sortIndustriesName(final String industriesValue){
		String industriesName = null;
		if (!TextUtils.isEmpty(industriesValue)) {
			List<String> list = new ArrayList<String>();
			final String[] industries = industriesValue.split("\\$\\$");
			
			for(int i=0;i<industries.length;i++){
				list.add(industries[i]);
			}
			
			Collections.sort(list);
			
			StringBuilder sb = new StringBuilder();
			
			for(int i=0;i<list.size();i++){
				final String position = industryName(list.get(i));
				if(!TextUtils.isEmpty(position)){
					sb.append(position + "、");	
				}
				
			}
			
			if (builderStringHasOnceMore(sb)) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			industriesName = sb.toString();
		}
		return industriesName;
		
	}
	
	/**
	 * Shared mutable list returned directly by getO2oCityCodes; callers hold the same instance
	 * that addO2oCityCodes later refills.
	 */
	private static List<String> o2oCityCodes = new ArrayList<>();

	/**
	 * Clears before copying, so the contents are replaced rather than appended to; a null argument
	 * makes addAll throw after the list is already empty.
	 */
	public static void addO2oCityCodes(List<String> cityCodes){
		o2oCityCodes.clear();
		o2oCityCodes.addAll(cityCodes);
	}
	
	public static List<String> getO2oCityCodes(){
		return o2oCityCodes;
	}
	
	/**
	 * Same split-and-join as industriesName, but each code is resolved through the DictionaryDao
	 * location lookup; codes whose lookup is empty are dropped.
	 */
	public static String positionsName(final String positionNumbers) {
		String positionsName = null;
		
		if (!TextUtils.isEmpty(positionNumbers)) {
			final String[] positions = positionNumbers.split("\\$\\$");
			StringBuilder sb = new StringBuilder();
			for (final String pos : positions) {
				final String position = DictionaryDao.getInstance().getLocationByCode(pos);
				if (!TextUtils.isEmpty(position)) {
					sb.append(position + "、");
				}
			}
			
			if (builderStringHasOnceMore(sb)) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			positionsName = sb.toString();
		}
		return positionsName;
	}
	
	//按字母排序
	public static String sortPositionsValue(final String positionNumbers){
		String industriesName = null;
		
		if (!TextUtils.isEmpty(positionNumbers)) {
			
			List<String> list = new ArrayList<String>();
			
			final String[] positions = positionNumbers.split("\\$\\$");
			
			for(int i=0;i<positions.length;i++){
				list.add(positions[i]);
			}
			
			Collections.sort(list);
			
			StringBuilder sb = new StringBuilder();
			
			for(int i=0;i<list.size();i++){
				sb.append(list.get(i)+"$$");
			}
			
			if (builderStringHasOnceMore(sb, 2)) {
				sb.delete(sb.length() - 2, sb.length());
			}
			
			industriesName = sb.toString();
		}
		return industriesName;
	}
	
	/**
	 * Sorts codes lexically before resolving each through DictionaryDao, so the labels appear in
	 * code string order.
	 */
	public static String sortPositionsName(final String positionNumbers){
		String sortPositionsName = null;
		if(!TextUtils.isEmpty(positionNumbers)){
			
			List<String> list = new ArrayList<String>();
			
			final String[] positions = positionNumbers.split("\\$\\$");
			
			for(int i=0;i<positions.length;i++){
				list.add(positions[i]);
			}
			
			Collections.sort(list);
			
			
			StringBuilder sb = new StringBuilder();
			
			for(int i=0;i<list.size();i++){
				final String position = DictionaryDao.getInstance().getLocationByCode(list.get(i));
				if(!TextUtils.isEmpty(position)){
					sb.append(position + "、");	
				}
			}
			
			if (builderStringHasOnceMore(sb)) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			sortPositionsName = sb.toString();
			
		}
		
		return sortPositionsName;
	}
	
	/**
	 * True when the builder holds more than one character, meaning there is content before a
	 * trailing "、" to remove.
	 */
	private final static boolean builderStringHasOnceMore(final StringBuilder sb) {
		return builderStringHasOnceMore(sb, 1);
	}

	/**
	 * Callers pass the separator length, 1 for "、" or 2 for "$$"; a null builder returns false.
	 */
	private final static boolean builderStringHasOnceMore(final StringBuilder sb, final int minLength) {
		return sb != null && sb.length() > minLength;
	}
	
	
	/**
	 * Resolves a code to display text in up to three dictionary lookups. If a first code is found,
	 * it is returned as-is when it has no region code, otherwise the group for the original code
	 * is returned. With no first code, the region name for the code is used, falling back to "未填写"
	 * when that is empty.
	 */
	public static String getCity(String code){
		String first = DictionaryDao.getInstance().getFirstCodeByLastCode(code);
		String legalCode= "";
		if(!TextUtils.isEmpty(first)){
			String firstCode = DictionaryDao.getInstance().getRegionCodeByName(first);
			if(TextUtils.isEmpty(firstCode)){
				legalCode = first;
			}else{
				legalCode =DictionaryDao.getInstance().getGroupByLastCode(code);
			}
		}else{
			String value = DictionaryDao.getInstance().getRegionNameByValue(code);
			if(TextUtils.isEmpty(value)){
				legalCode = "未填写";
			}else{
				legalCode = value;
			}
		}
		return legalCode;
		
	}
}
