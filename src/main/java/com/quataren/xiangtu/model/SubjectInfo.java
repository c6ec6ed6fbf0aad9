/*
 * Holds one coach subject as an id and a name, both exposed only through getters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 教练科目实体类
 */
public class SubjectInfo implements Serializable {
    private String subjectID;
    private String subjectName;

    public String getSubjectID() {
        return subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
