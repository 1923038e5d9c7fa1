package com.seltaza.dao.model;

/**
 * A job status or job type label (JobIntentEntry).
 */
public interface JobPropertyItem {
    /**
     * JobIntentEntry returns its defaultName, the label, not the group.
     */
    String getName();
}
