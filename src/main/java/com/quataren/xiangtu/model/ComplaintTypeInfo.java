/*
 * Holds one complaint type as an ID and name pair, exposed through getters only.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 投诉类型实体类
 */
public class ComplaintTypeInfo implements Serializable {
    private String complaintTypeID;
    private String complaintTypeName;

    public String getComplaintTypeID() {
        return complaintTypeID;
    }

    public String getComplaintTypeName() {
        return complaintTypeName;
    }
}
