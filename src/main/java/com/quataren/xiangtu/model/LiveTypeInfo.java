/*
 * Holds one live category with an id, an image and a name. Unlike most models here, every field
 * has a setter, so an instance can be built in code as well as read.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 直播分类实体类
 */
public class LiveTypeInfo implements Serializable {
    private String typeID;
    private String typeImg;
    private String typeName;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
