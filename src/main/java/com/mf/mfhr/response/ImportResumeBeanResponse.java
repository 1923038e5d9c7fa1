/*
 * Plain response holder that carries a list of resumes, each reduced to a name and a URL string,
 * with getters and setters and no other logic.
 */
package com.mf.mfhr.response;

import java.util.List;

public class ImportResumeBeanResponse {

    /**
     * Null until setResumeList is called; the getter hands back the same list reference that was
     * stored.
     */
    private List<ResumeBean> resumeList;


    public List<ResumeBean> getResumeList() {
        return resumeList;
    }

    public void setResumeList(List<ResumeBean> resumeList) {
        this.resumeList = resumeList;
    }

    /**
     * One resume found under the account: its name and where it is read from.
     */
    public static class ResumeBean {

        private String resumeName;
        /**
         * Kept as given, with no format check.
         */
        private String resumeUrl;

        public String getResumeName() {
            return resumeName;
        }

        public void setResumeName(String resumeName) {
            this.resumeName = resumeName;
        }

        public String getResumeUrl() {
            return resumeUrl;
        }

        public void setResumeUrl(String resumeUrl) {
            this.resumeUrl = resumeUrl;
        }
    }

}
