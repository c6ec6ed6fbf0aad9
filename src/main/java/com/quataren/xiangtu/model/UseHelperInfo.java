/*
 * Holds one help entry with its ID, title, content, class ID and name and a phone number as
 * strings, along with a checked flag. It can nest a list of entries of the same type, so one type
 * serves for both a parent record and its children.
 */
package com.quataren.xiangtu.model;

import java.util.List;

public class UseHelperInfo {
    private String helperID;//帮助ID
    private String helperTitle;//帮助标题
    private String helperContent;//帮助内容
    private String helperClassID;//帮助类型ID
    private String helperClassName;//帮助类型名称
    private String helperPhone;//联系电话
    /**
     * Stays null until setHelperList is called. The getter hands back the stored list itself, so
     * any change made through it shows in this object.
     */
    private List<UseHelperInfo> helperList;
    /**
     * Defaults to false, so every new entry starts unchecked until setChecked(true) is called.
     */
    private boolean checked;//是否选中

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHelperID() {
        return helperID;
    }

    public void setHelperID(String helperID) {
        this.helperID = helperID;
    }

    public String getHelperTitle() {
        return helperTitle;
    }

    public void setHelperTitle(String helperTitle) {
        this.helperTitle = helperTitle;
    }

    public String getHelperContent() {
        return helperContent;
    }

    public void setHelperContent(String helperContent) {
        this.helperContent = helperContent;
    }

    public String getHelperClassID() {
        return helperClassID;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }

    public String getHelperPhone() {
        return helperPhone;
    }

    public void setHelperPhone(String helperPhone) {
        this.helperPhone = helperPhone;
    }

    public List<UseHelperInfo> getHelperList() {
        return helperList;
    }

    public void setHelperList(List<UseHelperInfo> helperList) {
        this.helperList = helperList;
    }
}
