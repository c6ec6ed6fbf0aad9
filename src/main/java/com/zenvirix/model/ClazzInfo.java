/*
 * A plain holder for a category's ID and name, exposed through FilterCondition. Both values stay
 * null until they are set.
 */
package com.zenvirix.model;

import com.zenvirix.imp.FilterCondition;

/**
 * 分类信息
 */
public class ClazzInfo implements FilterCondition {
    private String clazzID;
    private String clazzName;

    public void setClazzID(String clazzID) {
        this.clazzID = clazzID;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    @Override
    public String filterName() {
        return clazzName;
    }

    @Override
    public String filterID() {
        return clazzID;
    }
}
