package com.seltaza.dao.model;

/**
 * A city of the search city list (ModelI: columns name, code, initial, the first letter of its
 * pinyin).
 */
public class InitialEntry extends ModelI {
}
