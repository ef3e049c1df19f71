/*
 * Builds each cache key by joining a fixed prefix, a colon and the id, so one id gives a different
 * key for each kind of value: user 201 gives userName:201, userRoleId:201 and userTermId:201.
 */
package net.weltato.learing.analyze.constant;

/**
 * Redis keys of the collector's caches, a distinct prefix for each kind of value.
 */
public class LearningAnalyzeConstant {

    /**
     * classId is a boxed Long, so a null id does not fail but gives the key "classStudent:null";
     * groupId behaves the same way.
     */
    public static String createClassStudentKey(Long classId) {
        return "classStudent:" + classId;
    }

    public static String createGroupStudentKey(Long groupId) {
        return "groupStudent:" + groupId;
    }

    public static String createUserNameKey(long userId) {
        return "userName:" + userId;
    }

    public static String createUserTermIdKey(long userId) {
        return "userTermId:" + userId;
    }

    public static String createUserRoleIdKey(long userId) {
        return "userRoleId:" + userId;
    }

    public static String createUserClassIdsKey(long userId) {
        return "userClassIds:" + userId;
    }

    public static String createDiscussSubjectUserKey(long discussionId) {
        return "discussSubjectUser:" + discussionId;
    }

    public static String createDiscussActivityKey(long discussionId) {
        return "discussActivity:" + discussionId;
    }

    public static String createReleaseUserIdKey(long releaseId) {
        return "releaseUserId:" + releaseId;
    }
}
