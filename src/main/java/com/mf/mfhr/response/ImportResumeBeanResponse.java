package com.mf.mfhr.response;

import java.util.List;

public class ImportResumeBeanResponse {

    /**
     * Entries are of this same type, so each one parses with its own resumeList.
     */
    private List<ImportResumeBeanResponse> resumeList;


    public List<ImportResumeBeanResponse> getResumeList() {
        return resumeList;
    }

    public void setResumeList(List<ImportResumeBeanResponse> resumeList) {
        this.resumeList = resumeList;
    }

}
