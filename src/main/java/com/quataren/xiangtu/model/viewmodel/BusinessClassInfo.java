/*
 * Bundles what the business platform's category page shows: a list of adverts and a list of
 * categories, each returned as the same list object held here, or null if never set.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.ClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商家平台分类页实体类
 */
public class BusinessClassInfo implements Serializable {
    private List<AdvertInfo> advertList;
    private List<ClassInfo> classList;

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public List<ClassInfo> getClassList() {
        return classList;
    }
}
