package com.seltaza.dao.model;

/**
 * A region of the pickers' first wheel: a province, or a city shown by its districts (RegionEntry).
 */
public interface Province {
    String getName();
}
