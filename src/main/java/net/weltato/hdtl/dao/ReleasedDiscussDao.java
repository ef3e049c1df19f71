/*
 * MyBatis mapper that reads discussion interaction records for the collection run. Range queries
 * take beginTime and endTime strings, bound by their @Param names. Single-record lookups take a
 * release, record, group, discussion or activity id and resolve its owner, its class target users,
 * or its term and subject.
 */
package net.weltato.hdtl.dao;

import java.util.List;

import net.weltato.hdtl.dto.AppraiseDto;
import net.weltato.hdtl.dto.ClassTargetUserDto;
import net.weltato.hdtl.dto.CommentDto;
import net.weltato.hdtl.dto.ConclusionDto;
import net.weltato.hdtl.dto.FlowerDto;
import net.weltato.hdtl.dto.ReleasedInfoDto;
import net.weltato.hdtl.dto.SecondInteractionDto;
import net.weltato.hdtl.dto.SubjectUser;
import net.weltato.hdtl.dto.TaskUserDto;
import net.weltato.hdtl.dto.TermSubjectDto;
import net.weltato.learing.analyze.message.DiscussData;

import org.apache.ibatis.annotations.Param;

public interface ReleasedDiscussDao {

    List<ReleasedInfoDto> queryReleasedDiscuss(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    List<SecondInteractionDto> queryReplyDiscuss(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    List<SecondInteractionDto> queryOpusDiscuss(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    /**
     * Returns a boxed Long, so a release with no matching row can yield null rather than zero.
     */
    Long getReleaseUserId(@Param("releaseId")long releaseId);

    List<DiscussData> queryVoteResultDiscuss(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    List<DiscussData> queryViewPointDiscuss(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    List<ConclusionDto> queryConclusion(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    /**
     * Returns the users tied to one release; ClassTargetUserDto extends TaskUserDto, so the
     * getClassTargetUserFrom lookups below return the same shape.
     */
    List<TaskUserDto> queryTaskUser(@Param("releaseId")long releaseId);

    List<Long> queryViewPointUser(@Param("releaseId")long releaseId);

    List<CommentDto> queryComment(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    ClassTargetUserDto getClassTargetUserFromReply(@Param("id")long id);

    ClassTargetUserDto getClassTargetUserFromOpus(@Param("id")long id);

    ClassTargetUserDto getClassTargetUserFromGroup(@Param("id")long id);

    ClassTargetUserDto getClassTargetUserFromVoteResult(@Param("id")long id);

    ClassTargetUserDto getClassTargetUserFromRelease(@Param("id")long id);

    ClassTargetUserDto getClassTargetUserFromViewPoint(@Param("id")long id);

    CommentDto getComment(long commentId);

    List<AppraiseDto> queryAppraise(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    List<FlowerDto> queryFlower(@Param("beginTime")String beginTime,@Param("endTime")String endTime);

    List<Long> getGroupStduents(@Param("groupId")Long groupId);

    /**
     * getDiscussSubjectAndUser, getActivityIdByDiscussId and getActivityTermSubject together map a
     * discussion to its subject, user, activity and term.
     */
    SubjectUser getDiscussSubjectAndUser(@Param("discussionId")long discussionId);

    Long getActivityIdByDiscussId(@Param("discussionId")long discussionId);

    TermSubjectDto getActivityTermSubject(@Param("activityId")long activityId);
}
