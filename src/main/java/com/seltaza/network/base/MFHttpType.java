package com.seltaza.network.base;

/**
 * HTTP verbs ApiClient dispatches on.
 */
public enum MFHttpType {
    /**
     * Declaration order fixes each verb's ordinal(), so reordering changes those values.
     */
    GET, POST, PUT, DELETE
}
