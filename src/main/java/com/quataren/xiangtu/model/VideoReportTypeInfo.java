/*
 * Holds one report category for a video as an ID and a display name, both read-only strings with
 * no setters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 视频举报类型实体类
 */
public class VideoReportTypeInfo implements Serializable {
    private String typeID;
    private String typeName;

    public String getTypeID() {
        return typeID;
    }

    public String getTypeName() {
        return typeName;
    }
}
