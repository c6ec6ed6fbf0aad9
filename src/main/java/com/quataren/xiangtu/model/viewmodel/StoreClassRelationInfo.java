/*
 * Pairs a relation ID with the store class ID and name it refers to, as three string fields with
 * plain accessors; StoreListInfo keeps a list of these in storeClassRelationList.
 */
package com.quataren.xiangtu.model.viewmodel;

public class StoreClassRelationInfo {
    private String relationID;
    private String storeClassID;
    private String storeClassName;

    public String getRelationID() {
        return relationID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public String getStoreClassID() {
        return storeClassID;
    }

    public void setStoreClassID(String storeClassID) {
        this.storeClassID = storeClassID;
    }

    public String getStoreClassName() {
        return storeClassName;
    }

    public void setStoreClassName(String storeClassName) {
        this.storeClassName = storeClassName;
    }
}
