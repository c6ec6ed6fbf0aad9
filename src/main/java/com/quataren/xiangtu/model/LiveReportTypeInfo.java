/*
 * Holds one report category for a live room, an id and a name, exposed only through getters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 直播举报类型实体类
 */
public class LiveReportTypeInfo implements Serializable {
    private String reportTypeID;
    private String reportTypeName;

    public String getReportTypeID() {
        return reportTypeID;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }
}
