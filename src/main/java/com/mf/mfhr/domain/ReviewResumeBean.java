/*
 * Resume view that inherits every ReviewLogin profile field and adds resume text sections, with
 * communicate and collectResume as booleans.
 */
package com.mf.mfhr.domain;

public class ReviewResumeBean extends ReviewLogin {

    public String serverTime;
    public String allowHideResume;
    public String customSelfLabel;
    public String advantage;
    public String personExperienceEducation;
    public String personExperienceJob;
    public String personExperienceProject;
    public boolean communicate;
    public String language;
    public boolean collectResume;
    public String selfEval;

}
