package com.seltaza.dao.entity;

/**
 * A region of the pickers' first wheel: a province, or a city shown by its districts
 * (com.seltaza.dao.model.RegionEntry).
 */
public interface Province {
    String getName();
}
