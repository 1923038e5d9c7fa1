package com.seltaza.dao.entity;

import java.io.Serializable;

/**
 * An item of the cached job type list JobTypeBean is read into; nothing reads its content.
 */
public class JobType implements Serializable {
}
