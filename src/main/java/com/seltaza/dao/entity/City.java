package com.seltaza.dao.entity;

/**
 * A city or district of the pickers' second wheel (com.seltaza.dao.model.CityEntry).
 */
public interface City {
    /**
     * CityEntry returns lastName, the place's own name.
     */
    String getName();
}
