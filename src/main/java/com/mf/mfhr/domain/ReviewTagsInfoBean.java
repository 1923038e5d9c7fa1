/*
 * One tag with text, group, owner and color; isDel is an int, not a boolean.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewTagsInfoBean implements Serializable {
    public String text;
    public String group;
    public String ownerID;
    public String color;
    public int isDel;

}
