/*
 * Wraps ReleasedDiscussDao for callers outside this package. Single-record lookups by release,
 * reply, opus, group, vote result, viewpoint, comment, discussion or activity id are passed
 * straight to the DAO. Each time-range query for released discussions, replies, opus edits, vote
 * results, viewpoints, conclusions, comments, appraisals and flowers runs under PageHelper paging.
 * In those paged methods the caller's Page object is both input and result: it carries the page
 * number and size in, and gets the total count, page count and current rows back. The only state
 * is the injected DAO.
 */
package net.weltato.hdtl.service.base;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import java.util.List;

import net.weltato.hdtl.dao.ReleasedDiscussDao;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/***ReleasedDiscussService
 * @desc:提供对外服务
 */
@Service
public class ReleasedDiscussService {
    /**
     * Spring injects this field, and every method calls through it.
     */
    @Autowired
    ReleasedDiscussDao releasedDiscussDao;
    /**
     * The result is boxed, so callers must check for null before unboxing it.
     */
    public Long getReleaseUserId(long releaseId){
        return releasedDiscussDao.getReleaseUserId(releaseId);
    }

    /**
     * beginTime and endTime go to the DAO as strings without any parsing, so their format is
     * whatever the DAO query expects.
     */
    public Page<ReleasedInfoDto> queryReleasedDiscuss(String beginTime, String endTime, Page page) {
        if (!Util.isEmpty(page)) {
            // startPage registers paging on the current thread and applies only to the next
            // MyBatis query, so it must stay directly before the DAO call; a query placed in
            // between would use up the paging, and this query would return every row.
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            // PageInfo takes the total from the paged result list; for example, page 2 with size
            // 10 and 25 matching rows gives total 25, pages 3, and a list of rows 11 to 20.
            PageInfo<ReleasedInfoDto> info = new PageInfo<>(releasedDiscussDao.queryReleasedDiscuss(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        // When Util.isEmpty reports the page as empty, no query runs and the same argument is
        // returned with nothing filled in.
        return page;
    }


    /**
     * Replies in the time range, paged the same way as released discussions.
     */
    public Page<SecondInteractionDto> queryReplyDiscuss(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<SecondInteractionDto> info = new PageInfo<>(releasedDiscussDao.queryReplyDiscuss(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Opus edits in the time range, paged the same way.
     */
    public Page<SecondInteractionDto> queryOpusDiscuss(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<SecondInteractionDto> info = new PageInfo<>(releasedDiscussDao.queryOpusDiscuss(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Vote results in the time range, returned as DiscussData rows.
     */
    public Page<DiscussData> queryVoteResultDiscuss(String beginTime, String endTime,Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<DiscussData> info = new PageInfo<>(releasedDiscussDao.queryVoteResultDiscuss(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Same paging pattern, applied to viewpoints in the time range.
     */
    public Page<DiscussData> queryViewPointDiscuss(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<DiscussData> info = new PageInfo<>(releasedDiscussDao.queryViewPointDiscuss(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Discussion conclusions in the time range, paged the same way.
     */
    public Page<ConclusionDto> queryConclusion(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<ConclusionDto> info = new PageInfo<>(releasedDiscussDao.queryConclusion(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Not paged: returns the DAO's complete list for one release.
     */
    public List<TaskUserDto> queryTaskUser(long releaseId){
        return releasedDiscussDao.queryTaskUser(releaseId);
    }

    /**
     * Not paged: user ids for the viewpoints under one release.
     */
    public List<Long> queryViewPointUser(long releaseId){
        return releasedDiscussDao.queryViewPointUser(releaseId);
    }


    /**
     * Comments in the time range, paged the same way.
     */
    public Page<CommentDto> queryComment(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<CommentDto> info = new PageInfo<>(releasedDiscussDao.queryComment(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Each getClassTargetUserFrom method resolves a ClassTargetUserDto from a different kind of
     * source id; this one takes a reply id.
     */
    public ClassTargetUserDto getClassTargetUserFromReply(long replyId){
        return releasedDiscussDao.getClassTargetUserFromReply(replyId);
    }

    public ClassTargetUserDto getClassTargetUserFromOpus(long sourceId){
        return releasedDiscussDao.getClassTargetUserFromOpus(sourceId);
    }

    public ClassTargetUserDto getClassTargetUserFromGroup(long sourceId){
        return releasedDiscussDao.getClassTargetUserFromGroup(sourceId);
    }

    public ClassTargetUserDto getClassTargetUserFromVoteResult(long sourceId){
        return releasedDiscussDao.getClassTargetUserFromVoteResult(sourceId);
    }

    public ClassTargetUserDto getClassTargetUserFromRelease(long sourceId){
        return releasedDiscussDao.getClassTargetUserFromRelease(sourceId);
    }

    /**
     * Looks up one comment by source id, with no paging.
     */
    public CommentDto getComment(long sourceId){
        return releasedDiscussDao.getComment(sourceId);
    }

    public ClassTargetUserDto getClassTargetUserFromViewPoint(long sourceId){
        return releasedDiscussDao.getClassTargetUserFromViewPoint(sourceId);
    }

    /**
     * Appraisals in the time range, paged the same way.
     */
    public Page<AppraiseDto> queryAppraise(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<AppraiseDto> info = new PageInfo<>(releasedDiscussDao.queryAppraise(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * Flowers in the time range, paged the same way.
     */
    public Page<FlowerDto> queryFlower(String beginTime, String endTime, Page page){
        if (!Util.isEmpty(page)){
            PageHelper.startPage(page.getCurrentPage(), page.getPageSize());
            PageInfo<FlowerDto> info = new PageInfo<>(releasedDiscussDao.queryFlower(beginTime, endTime));
            page.setTotalCount(info.getTotal());
            page.setPageCount(info.getPages());
            page.setList(info.getList());
            return page;
        }
        return page;
    }

    /**
     * groupId is a boxed Long and goes to the DAO as given, null included.
     */
    public List<Long> getGroupStduents(Long groupId){
        return releasedDiscussDao.getGroupStduents(groupId);
    }

    public SubjectUser getDiscussSubjectAndUser(long discussionId){
        return releasedDiscussDao.getDiscussSubjectAndUser(discussionId);
    }

    /**
     * The result is boxed, so callers must handle null before unboxing it.
     */
    public Long getActivityIdByDiscussId(long discussionId){
        return releasedDiscussDao.getActivityIdByDiscussId(discussionId);
    }

    /**
     * Takes the activity id that getActivityIdByDiscussId returns, so the two calls can be
     * chained.
     */
    public TermSubjectDto getActivityTermSubject(long activityId){
        return releasedDiscussDao.getActivityTermSubject(activityId);

    }
}
