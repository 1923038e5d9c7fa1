package com.seltaza.dao.model;

/**
 * A city or district of the pickers' second wheel (CityEntry).
 */
public interface CityItem {
    /**
     * CityEntry returns lastName, the place's own name.
     */
    String getName();
}
