package com.seltaza.network.base;

import java.util.List;

/**
 * A reply whose data is a JSON array, each element parsed into the class the caller asked for.
 */
public class MFArrayResponse<T> extends MFResult {

    /**
     * Stays null until a parser fills it; no default list is created.
     */
    public List<T> data;
}
