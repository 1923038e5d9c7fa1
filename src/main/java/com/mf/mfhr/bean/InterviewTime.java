package com.mf.mfhr.bean;

/**
 * The time slot an interview arrangement is booked in.
 */
public class InterviewTime {
}
