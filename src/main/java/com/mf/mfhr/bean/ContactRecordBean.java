package com.mf.mfhr.bean;

/**
 * The record of a contact between the user and a company about a job (沟通记录), carried by the
 * job detail and chat replies.
 */
public class ContactRecordBean {
}
