/*
 * Holds one merchant question-and-answer pair, the question text and its reply, as read-only
 * strings.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 商家问答社区实体类
 */
public class BusinessCommunityInfo implements Serializable {
    private String questionContent;
    private String replyContent;

    public String getQuestionContent() {
        return questionContent;
    }

    public String getReplyContent() {
        return replyContent;
    }
}
