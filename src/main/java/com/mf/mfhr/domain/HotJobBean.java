package com.mf.mfhr.domain;

/**
 * Pairs a job id with the word shown for it.
 */
public class HotJobBean {
    public String jobId;
    public String word;
}
