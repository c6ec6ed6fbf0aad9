/*
 * Holds one coach shown for a store: ID, name, head image, the lowest price as a string, and a
 * list of SubjectInfo entries for the coach's subjects. getCoachSubjectList returns the held list
 * itself, which is null until assigned.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.SubjectInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺教练实体类
 */
public class StoreCoachInfo implements Serializable {
    private String coachID;
    private String coachName;
    private List<SubjectInfo> coachSubjectList;
    private String headImg;
    private String minPrice;

    public String getCoachID() {
        return coachID;
    }

    public String getCoachName() {
        return coachName;
    }

    public List<SubjectInfo> getCoachSubjectList() {
        return coachSubjectList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMinPrice() {
        return minPrice;
    }
}
