package com.seltaza.network.base;

import java.io.Serializable;

/**
 * Base of the beans a list reply is parsed into; subclasses only add their own fields.
 */
public class MFResult implements Serializable {

    /**
     * Covers only this class; each subclass serializes under its own UID.
     */
    public static final long serialVersionUID = 1L;
}
