/*
 * Serializable pair of a job ID string and a word string.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class HotJobBean implements Serializable {
    public String jobId;
    public String word;
}
