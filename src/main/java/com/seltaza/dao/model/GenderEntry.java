package com.seltaza.dao.model;

/**
 * A gender of the bundled dictionary (ModelM: columns name, defaultName, id, sort, value;
 * defaultName is the label).
 */
public class GenderEntry extends ModelM {
}
