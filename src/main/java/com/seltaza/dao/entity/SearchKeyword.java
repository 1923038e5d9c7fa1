package com.seltaza.dao.entity;

/**
 * A saved search keyword (com.seltaza.dao.model.KeywordEntry); its name is the keyword.
 */
public interface SearchKeyword {
    /**
     * KeywordEntry returns the saved keyword column itself.
     */
    String getName();
}
