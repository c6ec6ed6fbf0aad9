/*
 * Holds one store module, an id and a display name, both read-only through getters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 店铺模块（分类）实体类
 */
public class StoreModuleInfo implements Serializable {
    private String moduleID;
    private String moduleName;

    public String getModuleID() {
        return moduleID;
    }

    public String getModuleName() {
        return moduleName;
    }
}
