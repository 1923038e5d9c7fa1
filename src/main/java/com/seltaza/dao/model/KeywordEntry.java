package com.seltaza.dao.model;

import com.seltaza.dao.entity.SearchKeyword;

/**
 * A search keyword saved in the app realm under a key (ModelJ: columns keyword, key).
 */
public class KeywordEntry extends ModelJ implements KeywordModel, SearchKeyword {

    @Override
    public String getKeyword() {
        return realmGet$keyword();
    }

    @Override
    public String getName() {
        // The keyword is the name, so both getters read the same column.
        return realmGet$keyword();
    }
}
