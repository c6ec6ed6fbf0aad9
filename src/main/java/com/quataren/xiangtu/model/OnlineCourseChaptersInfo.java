/*
 * Holds one chapter of an online course: title, record id, add time, play count and video
 * duration, all read-only text. Parse the duration and play count before doing any arithmetic with
 * them.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 在线课程章节实体类
 */
public class OnlineCourseChaptersInfo implements Serializable {
    private String addTime;
    private String chapterTitle;
    private String playNumber;
    private String recordID;
    private String videoDuration;

    public String getAddTime() {
        return addTime;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getPlayNumber() {
        return playNumber;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
