package com.seltaza.dao.bean;

/**
 * A position the position picker offers (com.seltaza.dao.model.LocationEntry); its value is the
 * position's code.
 */
public interface PositionItem {
    String getName();

    /**
     * LocationEntry returns its code here.
     */
    String getValue();
}
