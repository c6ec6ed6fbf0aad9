/*
 * Holds one value of a goods specification, with its ID, name, total stock and image as strings,
 * plus a boolean selection flag.
 */
package com.quataren.xiangtu.model;

public class SpecificationValueInfo {
    private String specificationValueID;
    private String specificationValueName;
    /**
     * Stock is a string, so comparing it with a wanted quantity needs parsing first, and a null or
     * non-numeric value must be handled by the caller.
     */
    private String specificationValueTotalStock;
    private String specificationValueImg;
    /**
     * Defaults to false, so a new value starts unselected until setSelect(true) is called. Its
     * accessors are named isSelect and setSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSpecificationValueID() {
        return specificationValueID;
    }

    public void setSpecificationValueID(String specificationValueID) {
        this.specificationValueID = specificationValueID;
    }

    public String getSpecificationValueName() {
        return specificationValueName;
    }

    public void setSpecificationValueName(String specificationValueName) {
        this.specificationValueName = specificationValueName;
    }

    public String getSpecificationValueTotalStock() {
        return specificationValueTotalStock;
    }

    public void setSpecificationValueTotalStock(String specificationValueTotalStock) {
        this.specificationValueTotalStock = specificationValueTotalStock;
    }

    public String getSpecificationValueImg() {
        return specificationValueImg;
    }

    public void setSpecificationValueImg(String specificationValueImg) {
        this.specificationValueImg = specificationValueImg;
    }
}
