package com.seltaza.dao.model;

/**
 * A tag saved in the app realm (ModelH: columns key, mfTag, userTag).
 */
public class TagEntry extends ModelH {
}
