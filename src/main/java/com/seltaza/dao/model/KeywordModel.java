package com.seltaza.dao.model;

/**
 * A saved search keyword (KeywordEntry).
 */
public interface KeywordModel {
    /**
     * The keyword text saved under its key.
     */
    String getKeyword();
}
