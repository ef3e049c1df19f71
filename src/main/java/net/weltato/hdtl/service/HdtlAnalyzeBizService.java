/*
 * Turns discussion records into DiscussData interaction records for learning analysis: first-level
 * replies, second-level replies, works, votes, viewpoints, group conclusions and comments. The
 * query methods pass a time range, or yesterday's range, and a page straight to
 * ReleasedDiscussService. The conversion methods then fill in user names through UserCacheService,
 * and the activity id, role, term and subject through Redis lookups that go to the database on a
 * miss. In every conversion the activity lookup runs last, so an activity's term and subject
 * replace values taken from the user or discussion.
 */
package net.weltato.hdtl.service;

import com.we.base.utils.bean.BeanTransferUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.redis.IRedisDao;
import com.we.core.redis.util.RedisUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.weltato.hdtl.dto.AppraiseDto;
import net.weltato.hdtl.dto.ClassTargetUserDto;
import net.weltato.hdtl.dto.CommentDto;
import net.weltato.hdtl.dto.ConclusionDto;
import net.weltato.hdtl.dto.DiscussAppendInfo;
import net.weltato.hdtl.dto.FlowerDto;
import net.weltato.hdtl.dto.ReleasedInfoDto;
import net.weltato.hdtl.dto.SecondInteractionDto;
import net.weltato.hdtl.dto.SubjectUser;
import net.weltato.hdtl.dto.TaskUserDto;
import net.weltato.hdtl.dto.TermSubjectDto;
import net.weltato.hdtl.enums.TypeConstant;
import net.weltato.hdtl.service.base.ReleasedDiscussService;
import net.weltato.learing.analyze.constant.LearningAnalyzeConstant;
import net.weltato.learing.analyze.enums.InteractiveTypeEnum;
import net.weltato.learing.analyze.message.DiscussData;
import net.weltato.learing.analyze.util.YesterdayScope;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HdtlAnalyzeBizService {

    /**
     * Source of every database read here; the range-query methods return its pages unchanged.
     */
    @Autowired
    ReleasedDiscussService releasedDiscussService;
    /**
     * Supplies user names, role ids and term ids by user id.
     */
    @Autowired
    UserCacheService userCacheService;
    /**
     * Backs the four cached lookups, all in the "userInfo" namespace, with keys built by
     * LearningAnalyzeConstant and a 3600-second expiry set after each write.
     */
    @Autowired
    private IRedisDao redisDao;
    /**
     * 根据时间范围查询一级回复数据
     */
    public Page<ReleasedInfoDto> queryInteractionFromReleasedDiscuss(String beginTime, String endTime, Page page) {
        return releasedDiscussService.queryReleasedDiscuss(beginTime, endTime, page);
    }
    /**
    * @描述：查询昨天的互动
    */
    public Page queryYesterdayInteractionFromReleasedDiscuss(Page page) {
        // A YesterdayScope is built on each call to supply the begin and end strings, and every
        // queryYesterday method follows this pattern.
        YesterdayScope yesterdayScope = new YesterdayScope();
        return releasedDiscussService.queryReleasedDiscuss(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime(), page);

    }

    /**
     * 根据回复信息查询互动信息,解析回复属于全班或者个人
     *
     * @param releasedInfoDto
     * @return
     */
    public List<DiscussData> getInteractionData(ReleasedInfoDto releasedInfoDto){
        List<Long> targetUserIds=Collections.emptyList();
        //回复属于小组,查找小组所属的学生userId
        if(releasedInfoDto.getInteractiveType()==InteractiveTypeEnum.GROUP.intKey()){
             targetUserIds=getGroupStduents(releasedInfoDto.getGroupId());
        }else{
            //回复属于班级,查找班级id对应的userId
            targetUserIds=userCacheService.getClassStduents(releasedInfoDto.getClassId());
        }
        // With no targets, nothing is produced and no lookups are made for the sender.
        if(Util.isEmpty(targetUserIds)){
            return Collections.emptyList();
        }
        //根据目标学生id和回复信息,生成互动数据
        List<DiscussData> result=new ArrayList<>();
        DiscussData discussInteractionData=null;
        // One record per target: a group of 3 students gives 3 records that differ only in
        // targetId and targetName. The sender's name, role and term are fetched again for each
        // one.
        for (Long targetUserId:targetUserIds){
             discussInteractionData=new DiscussData();
            // Copies every property whose name and type match on both beans, so the reply's own
            // ids carry over before the target fields are set.
            BeanUtils.copyProperties(releasedInfoDto,discussInteractionData);
            discussInteractionData.setTargetId(targetUserId);
            discussInteractionData.setTargetName(userCacheService.getUserName(targetUserId));
            discussInteractionData.setUserName(userCacheService.getUserName(releasedInfoDto.getUserId()));
            discussInteractionData.setRoleId(userCacheService.getUserRoleId(releasedInfoDto.getUserId()));
            // The sender's term is only a fallback, and the activity lookup below replaces it when
            // the activity has term and subject data.
            discussInteractionData.setTermId(userCacheService.getUserTermId(releasedInfoDto.getUserId()));
            //根据回复组装活动id属性
            discussInteractionData.setActivityId(getActivityIdByDiscussId(releasedInfoDto.getDiscussionId()));
            updateTermSubjectDataByActivityId(discussInteractionData);
            result.add(discussInteractionData);
        }
        return result;
    }

    /**
    * @描述：通过活动id更新学期学科信息
    */
    private void updateTermSubjectDataByActivityId(DiscussData discussInteractionData) {
        // getActivityIdByDiscussId returns 0 when no activity exists; in that case the lookup is
        // skipped and the current term and subject stay.
        long activityId=discussInteractionData.getActivityId();
        if(activityId>0){
             //查询活动的学期id和学科id
            TermSubjectDto dto=releasedDiscussService.getActivityTermSubject(activityId);
            // A missing or empty result also keeps the existing values rather than clearing them.
            if(null==dto||Util.isEmpty(dto)){
                return;
            }
            discussInteractionData.setTermId(dto.getTermId());
            discussInteractionData.setSubjectId(dto.getSubjectId());
        }
    }

    /**
     * 查询昨天的二级回复数据,回复对象为学生
     * @param page
     * @return
     */
    public Page<SecondInteractionDto> queryYesterdayInteractionFromReply(Page page){
        YesterdayScope yesterdayScope = new YesterdayScope();
        return queryInteractionFromReply(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime(), page);

    }
    /**
     * 根据时间范围查询二级回复数据,回复对象为学生
     */
    public Page<SecondInteractionDto> queryInteractionFromReply(String beginTime, String endTime, Page page){

        return releasedDiscussService.queryReplyDiscuss(beginTime, endTime, page);
    }


    /**
     * 查询昨天的二级作品数据,评价对象为学生
     */
    public Page<SecondInteractionDto> queryYesterdayInteractionFromOpus(Page page){
        YesterdayScope yesterdayScope = new YesterdayScope();
        return queryInteractionFromOpus(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime(), page);

    }
    /**
     * 根据时间范围查询二级作品数据,评价对象为学生
     */
    public Page<SecondInteractionDto> queryInteractionFromOpus(String beginTime, String endTime, Page page){

        return releasedDiscussService.queryOpusDiscuss(beginTime, endTime, page);
    }


    /**
     * 查询昨天的二级投票结果,回复对象为学生
     */
    public Page<DiscussData> queryYesterdayInteractionFromVoteResult(Page page){
        YesterdayScope yesterdayScope = new YesterdayScope();
        return queryInteractionFromVoteResult(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime(), page);
    }
    /**
     * 根据时间范围查询二级投票结果,回复对象为学生
     */
    public Page<DiscussData> queryInteractionFromVoteResult(String beginTime, String endTime, Page page){
        return releasedDiscussService.queryVoteResultDiscuss(beginTime, endTime, page);
    }


    /**
     * 查询昨天的二级小组观点,回复对象为学生
     */
    public Page<DiscussData> queryYesterdayInteractionFromViewPoint(Page page){
        YesterdayScope yesterdayScope = new YesterdayScope();
        return queryInteractionFromViewPoint(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime(), page);
    }
    /**
     * 根据时间范围查询二级小组观点,回复对象为学生
     */
    public Page<DiscussData> queryInteractionFromViewPoint(String beginTime, String endTime, Page page){
        return releasedDiscussService.queryViewPointDiscuss(beginTime, endTime, page);
    }
    /**
    * @描述：对二级互动通用数据进行相同结构转换为公共的DiscussData
    */
    public List<DiscussData> getInteractionDataFromSecondLevel(List<SecondInteractionDto> list){
        // Returns an empty mutable list for null or empty input. For each row, the target is the
        // release owner, and role, term and subject come from the discussion's cached append info
        // before the activity override.
        List<DiscussData> result=new ArrayList<>();
        DiscussAppendInfo info=null;
        if(!Util.isEmpty(list)){
            for(SecondInteractionDto dto:list){
                //获取目标用户id
                long targetUserId=getTargetUserFromRelease(dto.getReleaseId());
                //转换类
                DiscussData data=(DiscussData) BeanTransferUtil.toObject(dto,DiscussData.class);
                //补充不完整的属性
                data.setTargetId(targetUserId);
                data.setUserName(userCacheService.getUserName(data.getUserId()));
                data.setTargetName(userCacheService.getUserName(data.getTargetId()));
                // When the discussion has no subject/user row, info comes back with none of its
                // setters called, and those unset values are copied as they are.
                info=getDiscussAppendInfo(dto.getDiscussionId());
                data.setTermId(info.getTermId());
                data.setSubjectId(info.getSubjectId());
                data.setRoleId(info.getRoleId());
                // The activity id must be set before updateTermSubjectDataByActivityId, which
                // reads it to decide whether to override term and subject.
                data.setActivityId(getActivityIdByDiscussId(dto.getDiscussionId()));
                //通过活动id补充学期id和学科id属性
                updateTermSubjectDataByActivityId(data);
                result.add(data);
            }
        }
        return result;
    }
    /**
    * @描述：通过回复id获取角色、学期、学科等信息
    */
    private DiscussAppendInfo getDiscussAppendInfo(long discussionId) {
        // The key is per discussion. On a hit, the JSON is decoded straight into
        // DiscussAppendInfo. On a miss, the subject comes from the discussion, and role and term
        // come from the discussion's user.
        String key= LearningAnalyzeConstant.createDiscussSubjectUserKey(discussionId);
        String value=RedisUtil.get(redisDao,"userInfo",key);
        if(!Util.isEmpty(value)){
            return JsonUtil.fromJson(value,DiscussAppendInfo.class);
        }else{
            DiscussAppendInfo info=new DiscussAppendInfo();
            SubjectUser su=releasedDiscussService.getDiscussSubjectAndUser(discussionId);
            // Only a found row is cached, so an unknown discussion queries the database again on
            // every call while still returning a non-null, unfilled info.
            if(!Util.isEmpty(su)){
                info.setSubjectId(su.getSubjectId());
                info.setRoleId(userCacheService.getUserRoleId(su.getUserId()));
                info.setTermId(userCacheService.getUserTermId(su.getUserId()));
                //缓存时间1小时
                RedisUtil.set(redisDao,"userInfo",key, JsonUtil.toJson(info));
                // The expiry is a separate call made after set and counted in seconds, so 3600 is
                // one hour.
                RedisUtil.expire(redisDao,"userInfo",key,3600);
            }
            return info;
        }
    }

    /**
    * @描述：通过回复id获取活动的编号
    */
    private long getActivityIdByDiscussId(long discussionId) {
        // The cached value is written as a decimal string and read back by JSON-parsing it as a
        // Long.
        String key= LearningAnalyzeConstant.createDiscussActivityKey(discussionId);
        String value=RedisUtil.get(redisDao,"userInfo",key);
        if(!Util.isEmpty(value)){
            return JsonUtil.fromJson(value,Long.class);
        }else{
            Long activityId=releasedDiscussService.getActivityIdByDiscussId(discussionId);
            // A discussion with no activity gives 0 and is not cached, so each call for it queries
            // the database.
            if(!Util.isEmpty(activityId)){
                //缓存时间1小时
                RedisUtil.set(redisDao,"userInfo",key,String.valueOf(activityId));
                RedisUtil.expire(redisDao,"userInfo",key,3600);
                return activityId;
            }else{
                return 0;
            }
        }
    }
    /**
    * @描述：查询release对应的目标用户
    */
    public Long getTargetUserFromRelease(long releaseId){
        // A cached hit is parsed with Long.parseLong; a miss reads the release owner from the
        // database.
        String key= LearningAnalyzeConstant.createReleaseUserIdKey(releaseId);
        String value=RedisUtil.get(redisDao,"userInfo",key);
        if(!Util.isEmpty(value)){
            return Long.parseLong(value);
        }else{
            Long userId=releasedDiscussService.getReleaseUserId(releaseId);
            // A release with no owner is not cached, and 0 is returned as "no user".
            if(Util.isEmpty(userId)){
                return 0L;
            }
            RedisUtil.set(redisDao,"userInfo",key,String.valueOf(userId));
            RedisUtil.expire(redisDao,"userInfo",key,3600);
            return userId;
        }
    }


    /**
    * @描述：小组编号获取小组的成员列表
    */
    public List<Long> getGroupStduents(Long groupId) {
        // Unlike the release and activity lookups, the member list is written to Redis without an
        // emptiness check.
        String key= LearningAnalyzeConstant.createGroupStudentKey(groupId);
        String value=RedisUtil.get(redisDao,"userInfo",key);
        if(!Util.isEmpty(value)){
            return JsonUtil.fromJsonAsList(Long.class,value);
        }else{
            List<Long> targetUserIds=releasedDiscussService.getGroupStduents(groupId);
            RedisUtil.set(redisDao,"userInfo",key, JsonUtil.toJson(targetUserIds));
            RedisUtil.expire(redisDao,"userInfo",key,3600);
            return targetUserIds;
        }
    }
    /**
    * @描述：给部分初始化的互动数据，补全剩余的数据
    *           规则：根据回帖信息，补充发起互动用户名、目标用户名、活动id、学期、学科、角色属性
    */
    public List<DiscussData> supplementInteractionData(List<DiscussData> list) {
        // Mutates each element in place and returns the same list object.
        DiscussAppendInfo info=null;
        for(DiscussData data:list){
            data.setUserName(userCacheService.getUserName(data.getUserId()));
            data.setTargetName(userCacheService.getUserName(data.getTargetId()));
            data.setActivityId(getActivityIdByDiscussId(data.getDiscussionId()));
            info=getDiscussAppendInfo(data.getDiscussionId());
            // Copies the append info's matching properties, term, subject and role among them,
            // onto the record, after which the activity lookup may replace term and subject.
            BeanUtils.copyProperties(info,data);
            //通过活动id补充学期id和学科id属性
            updateTermSubjectDataByActivityId(data);
        }
        return list;
    }

    /**
    * @描述：查询小组结论
    */
    public Page<ConclusionDto> queryConclusion(String beginTime, String endTime, Page page) {
        // Each returned conclusion is converted into records by
        // queryInteractionFromFormConclusion.
        return releasedDiscussService.queryConclusion(beginTime, endTime, page);
    }

    /**
    * @描述：查询任务用户
    */
    public List<TaskUserDto> queryTaskUser(long releaseId) {
        return releasedDiscussService.queryTaskUser(releaseId);
    }

    /**
    *        @描述：查询观点数据
    */
    public List<Long> queryViewPointUser(long releaseId) {
        return releasedDiscussService.queryViewPointUser(releaseId);
    }

    /**
    * @描述：转换小组结论的第三级
    */
    public List<DiscussData> queryInteractionFromFormConclusion(ConclusionDto dto) {
        // Builds one record per task user of the conclusion's release who has no viewpoint yet.
        // Example: task users A, B and C with viewpoint users [B] give records for A and C only.
        List<DiscussData> data=new ArrayList<>();
        //任务数据
       List<TaskUserDto> taskUserDtos= releasedDiscussService.queryTaskUser(dto.getReleaseId());
       //观点数据
        List<Long> viewPointUsers=releasedDiscussService.queryViewPointUser(dto.getReleaseId());
        if(!Util.isEmpty(taskUserDtos)){
          if(!Util.isEmpty(viewPointUsers)){ // 排除已有观点数据的用户
              // targetUserId is boxed to Long, so contains compares by value against the viewpoint
              // user ids.
              taskUserDtos=taskUserDtos.stream().filter(p->!viewPointUsers.contains(p.getTargetUserId())).collect(Collectors.toList());
          }
        // Checked again because the filter may remove every task user.
        if(!Util.isEmpty(taskUserDtos)){
            taskUserDtos.forEach(task->{
                DiscussData discussData=(DiscussData) BeanTransferUtil.toObject(dto,DiscussData.class);
                discussData.setClassId(task.getClassId());
                discussData.setTargetId(task.getTargetUserId());
                // The initiator is the release owner, not the conclusion's author, and this cached
                // lookup repeats for each task with the same release id.
                discussData.setUserId(getTargetUserFromRelease(dto.getReleaseId()));
                discussData.setUserName(userCacheService.getUserName(discussData.getUserId()));
                discussData.setTargetName(userCacheService.getUserName(discussData.getTargetId()));
                discussData.setActivityId(getActivityIdByDiscussId(dto.getDiscussionId()));
                DiscussAppendInfo appendInfo=getDiscussAppendInfo(dto.getDiscussionId());
                // Applied after the names and activity are set, so term, subject and role come
                // from the discussion before the activity override.
                BeanUtils.copyProperties(appendInfo,discussData);
                //通过活动id补充学期id和学科id属性
                updateTermSubjectDataByActivityId(discussData);
                data.add(discussData);
            });
            }
        }
        return data;
    }
    /**
    * @描述：查询评论数据
    */
    public Page<CommentDto> queryComment(String beginTime, String endTime, Page page) {

        return releasedDiscussService.queryComment(beginTime,endTime,page);
    }

    /**
    * @描述：评论数据转化为交互数据
    */
    public List<DiscussData> getInteractionDataFromCommentDto(List<? extends CommentDto> list) {
        // Null or empty input returns an immutable empty list. Otherwise, comments whose source
        // cannot be resolved are dropped.
        if(Util.isEmpty(list)){
            return Collections.emptyList();
        }
        //获取班级id,目标用户id和回复id
        List<DiscussData> result=new ArrayList<>();
        DiscussAppendInfo appendInfo=null;
        for(CommentDto dto:list){
            ClassTargetUserDto classTargetUserDto=getClassTargetUserDto(dto);
            if(!Util.isEmpty(classTargetUserDto)){
                appendInfo=getDiscussAppendInfo(classTargetUserDto.getDiscussionId());
                DiscussData data=(DiscussData) BeanTransferUtil.toObject(dto,DiscussData.class);
                // Class, discussion and other matching ids come from the resolved source, then
                // from the append info. targetId is set by hand because the source names that
                // field targetUserId.
                BeanUtils.copyProperties(classTargetUserDto,data);
                BeanUtils.copyProperties(appendInfo,data);
                data.setTargetId(classTargetUserDto.getTargetUserId());
                data.setUserName(userCacheService.getUserName(data.getUserId()));
                data.setTargetName(userCacheService.getUserName(data.getTargetId()));
                data.setActivityId(getActivityIdByDiscussId(classTargetUserDto.getDiscussionId()));
                updateTermSubjectDataByActivityId(data);
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Dispatches on the comment's sourceType to the matching lookup. A type outside 1 to 7 falls
     * to default and returns null, which the converter skips.
     */
    public ClassTargetUserDto getClassTargetUserDto(CommentDto dto) {
        ClassTargetUserDto classTargetUserDto=null;
        switch(dto.getSourceType()){
            case TypeConstant.REPLAY_KEY:
                classTargetUserDto=releasedDiscussService.getClassTargetUserFromReply(dto.getSourceId());
                break;
            case TypeConstant.OPUS_KEY:
                classTargetUserDto=releasedDiscussService.getClassTargetUserFromOpus(dto.getSourceId());
                break;
            case TypeConstant.GROUP_KEY:
                classTargetUserDto=releasedDiscussService.getClassTargetUserFromGroup(dto.getSourceId());
                break;
            case TypeConstant.VOTERESULT_KEY:
                classTargetUserDto=releasedDiscussService.getClassTargetUserFromVoteResult(dto.getSourceId());
                break;
            case TypeConstant.RELEASE_KEY:
                classTargetUserDto=releasedDiscussService.getClassTargetUserFromRelease(dto.getSourceId());
                break;
            case TypeConstant.COMMENT_KEY: // 6表示来自comment表的数据，需要继续递归处理
                // A comment on a comment follows the chain until it reaches a non-comment source.
                // Each level costs one query, and a cycle in the chain would recurse without end.
                // A chain that reaches a deleted comment gives null.
                CommentDto newDto=releasedDiscussService.getComment(dto.getSourceId());
                classTargetUserDto=null==newDto?null:getClassTargetUserDto(newDto);
                break;
            case TypeConstant.VIEWPOINT_KEY: // 7表示来自viewpoint表的数据
                classTargetUserDto=releasedDiscussService.getClassTargetUserFromViewPoint(dto.getSourceId());
                break;
            default:
                break;
        }
        return classTargetUserDto;
    }

    /**
    * @描述：查询评价数据
    */
    public Page<AppraiseDto> queryAppraise(String beginTime, String endTime, Page page) {

        // Passed straight through; unlike comments, appraise and flower rows get no names or ids
        // filled in by this class.
        return releasedDiscussService.queryAppraise(beginTime,endTime,page);
    }

    /**
    * @描述：查询送鲜花数据
    */
    public Page<FlowerDto> queryFlower(String beginTime, String endTime, Page page) {

        return releasedDiscussService.queryFlower(beginTime,endTime,page);
    }
}
