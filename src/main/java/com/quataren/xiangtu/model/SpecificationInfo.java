/*
 * Holds one goods specification: its name and the list of values to choose from, both read-only;
 * the list may be null.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格实体类
 */
public class SpecificationInfo implements Serializable {
    private List<SpecificationValueInfo> lsSpeValue;
    private String specificationName;

    public List<SpecificationValueInfo> getLsSpeValue() {
        return lsSpeValue;
    }

    public String getSpecificationName() {
        return specificationName;
    }
}
