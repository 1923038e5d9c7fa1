/*
 * Holds one flat record of String fields with account, company, job and session prefixes, plus a
 * list of nested FlowsBean entries. Every field starts null or zero through the implicit
 * no-argument constructor. Fields are filled and read only through getter and setter pairs that
 * store and return values unchanged, with no validation, parsing or copying. FlowsBean repeats
 * some keys such as jobID, userID and sessionRecordID, but nothing in the code keeps them in step
 * with the outer fields.
 */
package com.mf.mfhr.domain.o2o;

import java.util.List;

/**
 * A plain mutable holder with no equals, hashCode or toString of its own, so two instances compare
 * by identity and print as class name plus hash code.
 */
public class O2OInterviewDetailBean {

    /**
     * Each String field stays null until its setter runs; the class never substitutes an empty
     * string or default, so readers must check for null.
     */
    private String account;
    private String accountStatus;
    /**
     * allowContactDay is stored as text; nothing here interprets it as a count or a date.
     */
    private String allowContactDay;
    private String city;
    private String companyAddress;
    private String companyBenefit;
    private String companyBenefitCustom;
    private String companyCharact;
    private String companyCity;
    private String companyDistrict;
    private String companyEmail;
    private String companyID;
    private String companyImageUrls;
    private String companyIndustry;
    private String companyIntro;
    private String companyLocation;
    private String companyLogo;
    private String companyManager;
    private String companyName;
    private String companyOwnerID;
    private String companyProvince;
    private String companyScale;
    private String companyShortName;
    private String companyStage;
    private String companyStatus;
    private String companyWebsite;
    /**
     * createTime and the other time-named fields are kept as raw Strings; nothing here parses
     * them, so ordering them with compareTo is by characters, which only matches time order if
     * every value shares one fixed-width format.
     */
    private String createTime;
    private String customPrice;
    private String firstJobFunc;
    private String gender;
    private String hrGreetID;
    private String hrIdentityStatus;
    private String hrLastLoginTime;
    private String interviewTime;
    /**
     * isHRAuth, isSessionVisitFull and isSimilarAuth are Strings, not booleans, so there is no
     * false default: an unset value is null, and any test of them is a text comparison done by the
     * caller.
     */
    private String isHRAuth;
    private String isSessionVisitFull;
    private String isSimilarAuth;
    private String jobCRMOwner;
    private String jobCity;
    private String jobDesc;
    private String jobDetailAddr;
    private String jobID;
    /**
     * Salary bounds are Strings, so compareTo gives text order: "9".compareTo("10") is positive,
     * putting 9 above 10; convert with Integer.parseInt first, which throws NumberFormatException
     * for null or non-numeric text.
     */
    private String jobMaxSalary;
    private String jobMinSalary;
    private String jobName;
    private String jobRoute;
    /**
     * jobSessionID is a separate String from sessionRecordID; neither is derived from the other
     * here.
     */
    private String jobSessionID;
    private String jobSource;
    /**
     * jobSurveys is one String; any list-like content inside it is not split or checked by this
     * class.
     */
    private String jobSurveys;
    private String jobTel;
    private String jobTemptationCustom;
    private String jobTop;
    private String jobType;
    private String lastLoginIdentity;
    /**
     * lastLoginTime and hrLastLoginTime are two separate fields; the class never copies one into
     * the other.
     */
    private String lastLoginTime;
    private String location;
    private String minDegree;
    private String minExp;
    /**
     * mobile is kept exactly as set, with no format or length check.
     */
    private String mobile;
    private String name;
    private String password;
    private String priceType;
    private String refreshTime;
    private String regPromoChannel;
    private String regPromoCode;
    /**
     * regTime, regPromoChannel and regPromoCode are independent Strings; setting one leaves the
     * others null if they were unset.
     */
    private String regTime;
    private String resumeUpdateTime;
    private String secondJobFunc;
    private String sessionBeginTime;
    private String sessionEndTime;
    private String sessionOperator;
    private String sessionRecordID;
    private String sessionState;
    /**
     * sessionVisitNum is a String, so counting up means parse, add and store back through
     * setSessionVisitNum; the class has no increment of its own.
     */
    private String sessionVisitNum;
    /**
     * status, accountStatus, companyStatus and sessionState are four unrelated String fields
     * despite similar names; each has its own accessor pair.
     */
    private String status;
    private String thirdJobFunc;
    private String updateTime;
    private String userID;
    /**
     * wkVisitDate is a String like the other dates, so its format is whatever the setter received.
     */
    private String wkVisitDate;
    private String workCharact;
    /**
     * flows is null, not an empty list, until setFlows is called, so iterating getFlows() on a
     * fresh bean throws NullPointerException.
     */
    private List<FlowsBean> flows;

    /**
     * Each getter returns the field as stored, with no fallback for null.
     */
    public String getAccount() {
        return account;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAllowContactDay() {
        return allowContactDay;
    }

    /**
     * city, jobCity and companyCity are three separate fields; setting one never changes the
     * others.
     */
    public String getCity() {
        return city;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyBenefit() {
        return companyBenefit;
    }

    public String getCompanyBenefitCustom() {
        return companyBenefitCustom;
    }

    public String getCompanyCharact() {
        return companyCharact;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public String getCompanyDistrict() {
        return companyDistrict;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public String getCompanyID() {
        return companyID;
    }

    /**
     * companyImageUrls is returned as one String; splitting it into separate URLs is left to the
     * caller.
     */
    public String getCompanyImageUrls() {
        return companyImageUrls;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public String getCompanyLocation() {
        return companyLocation;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyManager() {
        return companyManager;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyOwnerID() {
        return companyOwnerID;
    }

    /**
     * Province, city and district for the company are separate fields; no accessor combines them
     * into one address.
     */
    public String getCompanyProvince() {
        return companyProvince;
    }

    public String getCompanyScale() {
        return companyScale;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getCompanyStage() {
        return companyStage;
    }

    public String getCompanyStatus() {
        return companyStatus;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomPrice() {
        return customPrice;
    }

    public String getFirstJobFunc() {
        return firstJobFunc;
    }

    public String getGender() {
        return gender;
    }

    public String getHrGreetID() {
        return hrGreetID;
    }

    public String getHrIdentityStatus() {
        return hrIdentityStatus;
    }

    public String getHrLastLoginTime() {
        return hrLastLoginTime;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    /**
     * The getter keeps the field name whole, so the bean property is isHRAuth and the accessor is
     * getIsHRAuth, not isHRAuth().
     */
    public String getIsHRAuth() {
        return isHRAuth;
    }

    public String getIsSessionVisitFull() {
        return isSessionVisitFull;
    }

    public String getIsSimilarAuth() {
        return isSimilarAuth;
    }

    public String getJobCRMOwner() {
        return jobCRMOwner;
    }

    public String getJobCity() {
        return jobCity;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getJobDetailAddr() {
        return jobDetailAddr;
    }

    /**
     * Changing jobID here leaves every flow's jobID as it was; a caller wanting them equal has to
     * walk flows and set each entry.
     */
    public String getJobID() {
        return jobID;
    }

    public String getJobMaxSalary() {
        return jobMaxSalary;
    }

    public String getJobMinSalary() {
        return jobMinSalary;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobRoute() {
        return jobRoute;
    }

    public String getJobSessionID() {
        return jobSessionID;
    }

    public String getJobSource() {
        return jobSource;
    }

    public String getJobSurveys() {
        return jobSurveys;
    }

    public String getJobTel() {
        return jobTel;
    }

    public String getJobTemptationCustom() {
        return jobTemptationCustom;
    }

    public String getJobTop() {
        return jobTop;
    }

    public String getJobType() {
        return jobType;
    }

    public String getLastLoginIdentity() {
        return lastLoginIdentity;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLocation() {
        return location;
    }

    public String getMinDegree() {
        return minDegree;
    }

    public String getMinExp() {
        return minExp;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public String getRegPromoChannel() {
        return regPromoChannel;
    }

    public String getRegPromoCode() {
        return regPromoCode;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getResumeUpdateTime() {
        return resumeUpdateTime;
    }

    public String getSecondJobFunc() {
        return secondJobFunc;
    }

    public String getSessionBeginTime() {
        return sessionBeginTime;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public String getSessionOperator() {
        return sessionOperator;
    }

    public String getSessionRecordID() {
        return sessionRecordID;
    }

    public String getSessionState() {
        return sessionState;
    }

    public String getSessionVisitNum() {
        return sessionVisitNum;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdJobFunc() {
        return thirdJobFunc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the top-level userID only; per-flow userIDs are read from each FlowsBean.
     */
    public String getUserID() {
        return userID;
    }

    public String getWkVisitDate() {
        return wkVisitDate;
    }

    public String getWorkCharact() {
        return workCharact;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this bean's flows.
     */
    public List<FlowsBean> getFlows() {
        return flows;
    }

    /**
     * Setters store the argument as given, null included; passing null resets a field to its
     * initial unset state.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAllowContactDay(String allowContactDay) {
        this.allowContactDay = allowContactDay;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyBenefit(String companyBenefit) {
        this.companyBenefit = companyBenefit;
    }

    public void setCompanyBenefitCustom(String companyBenefitCustom) {
        this.companyBenefitCustom = companyBenefitCustom;
    }

    public void setCompanyCharact(String companyCharact) {
        this.companyCharact = companyCharact;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public void setCompanyDistrict(String companyDistrict) {
        this.companyDistrict = companyDistrict;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    /**
     * companyID and companyOwnerID are independent; this class does not look one up from the
     * other.
     */
    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCompanyImageUrls(String companyImageUrls) {
        this.companyImageUrls = companyImageUrls;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public void setCompanyIntro(String companyIntro) {
        this.companyIntro = companyIntro;
    }

    public void setCompanyLocation(String companyLocation) {
        this.companyLocation = companyLocation;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyManager(String companyManager) {
        this.companyManager = companyManager;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyOwnerID(String companyOwnerID) {
        this.companyOwnerID = companyOwnerID;
    }

    public void setCompanyProvince(String companyProvince) {
        this.companyProvince = companyProvince;
    }

    public void setCompanyScale(String companyScale) {
        this.companyScale = companyScale;
    }

    public void setCompanyShortName(String companyShortName) {
        this.companyShortName = companyShortName;
    }

    public void setCompanyStage(String companyStage) {
        this.companyStage = companyStage;
    }

    public void setCompanyStatus(String companyStatus) {
        this.companyStatus = companyStatus;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    /**
     * Setting createTime does not touch updateTime or refreshTime; each time field changes only
     * through its own setter.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomPrice(String customPrice) {
        this.customPrice = customPrice;
    }

    public void setFirstJobFunc(String firstJobFunc) {
        this.firstJobFunc = firstJobFunc;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHrGreetID(String hrGreetID) {
        this.hrGreetID = hrGreetID;
    }

    public void setHrIdentityStatus(String hrIdentityStatus) {
        this.hrIdentityStatus = hrIdentityStatus;
    }

    public void setHrLastLoginTime(String hrLastLoginTime) {
        this.hrLastLoginTime = hrLastLoginTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public void setIsHRAuth(String isHRAuth) {
        this.isHRAuth = isHRAuth;
    }

    public void setIsSessionVisitFull(String isSessionVisitFull) {
        this.isSessionVisitFull = isSessionVisitFull;
    }

    public void setIsSimilarAuth(String isSimilarAuth) {
        this.isSimilarAuth = isSimilarAuth;
    }

    public void setJobCRMOwner(String jobCRMOwner) {
        this.jobCRMOwner = jobCRMOwner;
    }

    public void setJobCity(String jobCity) {
        this.jobCity = jobCity;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public void setJobDetailAddr(String jobDetailAddr) {
        this.jobDetailAddr = jobDetailAddr;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    /**
     * No check ties the max to the min: setting jobMaxSalary below jobMinSalary is accepted.
     */
    public void setJobMaxSalary(String jobMaxSalary) {
        this.jobMaxSalary = jobMaxSalary;
    }

    public void setJobMinSalary(String jobMinSalary) {
        this.jobMinSalary = jobMinSalary;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobRoute(String jobRoute) {
        this.jobRoute = jobRoute;
    }

    public void setJobSessionID(String jobSessionID) {
        this.jobSessionID = jobSessionID;
    }

    public void setJobSource(String jobSource) {
        this.jobSource = jobSource;
    }

    public void setJobSurveys(String jobSurveys) {
        this.jobSurveys = jobSurveys;
    }

    public void setJobTel(String jobTel) {
        this.jobTel = jobTel;
    }

    public void setJobTemptationCustom(String jobTemptationCustom) {
        this.jobTemptationCustom = jobTemptationCustom;
    }

    /**
     * jobTop, jobType and jobSource take any String; no list of allowed values is checked.
     */
    public void setJobTop(String jobTop) {
        this.jobTop = jobTop;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setLastLoginIdentity(String lastLoginIdentity) {
        this.lastLoginIdentity = lastLoginIdentity;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMinDegree(String minDegree) {
        this.minDegree = minDegree;
    }

    public void setMinExp(String minExp) {
        this.minExp = minExp;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRegPromoChannel(String regPromoChannel) {
        this.regPromoChannel = regPromoChannel;
    }

    public void setRegPromoCode(String regPromoCode) {
        this.regPromoCode = regPromoCode;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setResumeUpdateTime(String resumeUpdateTime) {
        this.resumeUpdateTime = resumeUpdateTime;
    }

    public void setSecondJobFunc(String secondJobFunc) {
        this.secondJobFunc = secondJobFunc;
    }

    public void setSessionBeginTime(String sessionBeginTime) {
        this.sessionBeginTime = sessionBeginTime;
    }

    public void setSessionEndTime(String sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    public void setSessionOperator(String sessionOperator) {
        this.sessionOperator = sessionOperator;
    }

    public void setSessionRecordID(String sessionRecordID) {
        this.sessionRecordID = sessionRecordID;
    }

    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }

    /**
     * isSessionVisitFull is not recomputed when this changes; the two are set independently.
     */
    public void setSessionVisitNum(String sessionVisitNum) {
        this.sessionVisitNum = sessionVisitNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdJobFunc(String thirdJobFunc) {
        this.thirdJobFunc = thirdJobFunc;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWkVisitDate(String wkVisitDate) {
        this.wkVisitDate = wkVisitDate;
    }

    public void setWorkCharact(String workCharact) {
        this.workCharact = workCharact;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null clears the flows back to the unset state.
     */
    public void setFlows(List<FlowsBean> flows) {
        this.flows = flows;
    }

    /**
     * Static nested class, so it needs no outer instance: new O2OInterviewDetailBean.FlowsBean()
     * works alone, and one entry can sit in several outer lists at once if the same reference is
     * added.
     */
    public static class FlowsBean {

        /**
         * Unlike the outer bean, several fields here are ints, which default to 0, so an unset
         * state reads the same as an explicit 0.
         */
        private int companyState;
        private String createTime;
        private String dispatchOwner;
        private String flowSign;
        private String interviewTime;
        private String jobID;
        private String jobSurvey;
        private String projectOwner;
        private String remark;
        /**
         * score is a plain int with no range check; any value, negative included, is stored.
         */
        private int score;
        private String sessionRecordID;
        private String source;
        /**
         * state, userState and companyState are three separate ints; none is computed from the
         * others.
         */
        private int state;
        private String updateTime;
        /**
         * userFlowID is an int while the other IDs here are Strings, so it cannot hold null and
         * reads 0 before it is set.
         */
        private int userFlowID;
        private String userID;
        private int userState;
        /**
         * mB and mB2 are ints defaulting to 0 with plain accessors; the class gives them no other
         * behavior.
         */
        private int mB;
        private int mB2;

        public int getCompanyState() {
            return companyState;
        }

        /**
         * createTime and updateTime on a flow are separate from the outer bean's fields of the
         * same names.
         */
        public String getCreateTime() {
            return createTime;
        }

        public String getDispatchOwner() {
            return dispatchOwner;
        }

        /**
         * flowSign is stored and returned as an opaque String; this class attaches no meaning to
         * its content.
         */
        public String getFlowSign() {
            return flowSign;
        }

        public String getInterviewTime() {
            return interviewTime;
        }

        public String getJobID() {
            return jobID;
        }

        public String getJobSurvey() {
            return jobSurvey;
        }

        public String getProjectOwner() {
            return projectOwner;
        }

        /**
         * remark may be null; the getter does not return an empty string in its place.
         */
        public String getRemark() {
            return remark;
        }

        /**
         * Returns the stored score unchanged; no scaling or clamping is applied.
         */
        public int getScore() {
            return score;
        }

        public String getSessionRecordID() {
            return sessionRecordID;
        }

        public String getSource() {
            return source;
        }

        public int getState() {
            return state;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUserFlowID() {
            return userFlowID;
        }

        public String getUserID() {
            return userID;
        }

        public int getUserState() {
            return userState;
        }

        /**
         * The accessor names keep the lower-case m, getmB and setmB, so bean introspection sees a
         * property named mB.
         */
        public int getmB() {
            return mB;
        }

        public int getmB2() {
            return mB2;
        }

        /**
         * Setters here accept any int, including negative values, and store it without checks.
         */
        public void setCompanyState(int companyState) {
            this.companyState = companyState;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDispatchOwner(String dispatchOwner) {
            this.dispatchOwner = dispatchOwner;
        }

        public void setFlowSign(String flowSign) {
            this.flowSign = flowSign;
        }

        public void setInterviewTime(String interviewTime) {
            this.interviewTime = interviewTime;
        }

        public void setJobID(String jobID) {
            this.jobID = jobID;
        }

        public void setJobSurvey(String jobSurvey) {
            this.jobSurvey = jobSurvey;
        }

        public void setProjectOwner(String projectOwner) {
            this.projectOwner = projectOwner;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * sessionRecordID on a flow is not checked against the outer bean's sessionRecordID;
         * mismatched values are kept as given.
         */
        public void setSessionRecordID(String sessionRecordID) {
            this.sessionRecordID = sessionRecordID;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Takes an int, so an ID larger than Integer.MAX_VALUE (2147483647) cannot be stored here.
         */
        public void setUserFlowID(int userFlowID) {
            this.userFlowID = userFlowID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserState(int userState) {
            this.userState = userState;
        }

        public void setmB(int mB) {
            this.mB = mB;
        }

        /**
         * Stores mB2 independently of mB; setting one never changes the other.
         */
        public void setmB2(int mB2) {
            this.mB2 = mB2;
        }

    }
}
