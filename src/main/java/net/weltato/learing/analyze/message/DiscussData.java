package net.weltato.learing.analyze.message;

import java.io.Serializable;

import lombok.Data;

/**
 * 互动讨论学习数据: one interaction of a user with a target user, as published on
 * learning-analyze-discuss.
 */
@Data
public class DiscussData implements Serializable {
    private long userId;
    private String userName;
    private long targetId;
    private String targetName;
    private long classId;
    private long discussionId;
    private long releaseId;
    private long recordId;
    private long activityId;
    private long termId;
    private long subjectId;
    private long roleId;
    private long createTime;
    /**
     * Unlike the ids, this is boxed, so an unset type is null; comparing it with == against an int
     * unboxes and throws on null.
     */
    private Integer interactiveType;
    private Integer interactiveNumber;
}
