/*
 * Holds one store module entry: ID, image, name and type, all read-only strings; IndexInfo carries
 * a list of these as its moduleList.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 店铺分类实体类
 */
public class StoreClassInfo implements Serializable {
    private String moduleID;
    private String moduleImg;
    private String moduleName;
    private String moduleType;

    public String getModuleID() {
        return moduleID;
    }

    public String getModuleImg() {
        return moduleImg;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }
}
