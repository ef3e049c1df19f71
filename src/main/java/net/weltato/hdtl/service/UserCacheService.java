/*
 * Read-through cache of user facts kept in Redis under the "userInfo" namespace. Each getter
 * builds its key with LearningAnalyzeConstant, returns the cached string on a hit, and otherwise
 * asks the matching user service, stores the answer as a string and sets an expiry of 3600 on the
 * key. Lookups that find no user, no value or throw return a fallback ("" or 0) and store nothing,
 * so the next call asks the service again. Values are cached as strings, so numbers are parsed
 * back and class ids are kept as one comma-joined string.
 */
package net.weltato.hdtl.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.service.IUserBaseService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserGroupService;
import com.we.biz.user.service.IUserRoleService;
import com.we.biz.user.service.IUserTermService;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.core.redis.IRedisDao;
import com.we.core.redis.util.RedisUtil;

import java.util.List;
import java.util.stream.Collectors;

import net.weltato.learing.analyze.constant.LearningAnalyzeConstant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserCacheService {

    @Autowired
    private IUserBaseService userBaseService;

    @Autowired
    private IUserClassService userClassService;

    @Autowired
    private IUserDetailService userDetailService;

    @Autowired
    private IUserGroupService userGroupService;

    @Autowired
    private IUserTermService userTermService;

    @Autowired
    private IUserRoleService userRoleService;

    @Autowired
    private IRedisDao redisDao;

    /**
     * On a hit the cached JSON array is read back as a list of Long; on a miss the student details
     * of the class are reduced to their user ids.
     */
    public List<Long> getClassStduents(Long classId) {
        String key = LearningAnalyzeConstant.createClassStudentKey(classId);
        String value = RedisUtil.get(redisDao,"userInfo", key);
        if (!Util.isEmpty(value)) {
            return JsonUtil.fromJsonAsList(Long.class, value);
        }
        List<UserDetailDto> students = userClassService.list4StudentDto(classId);

        List<Long> targetUserIds = students.stream().map(p -> {
            return p.getUserId();
        }).collect(Collectors.toList());
        // The id list is cached as JSON, matching the fromJsonAsList read above.
        RedisUtil.set(redisDao, "userInfo", key, JsonUtil.toJson(targetUserIds));
        RedisUtil.expire(redisDao, "userInfo",key, 3600);
        return targetUserIds;
    }

    public String getUserName(long userId) {
        String key = LearningAnalyzeConstant.createUserNameKey(userId);
        String name = RedisUtil.get(redisDao,"userInfo", key);
        if (!Util.isEmpty(name)) {
            return name;
        }
        UserDto userDto = userBaseService.get(userId);
        // A missing user gives an empty name, and no entry is written, so the service is asked
        // again on the next call.
        if(Util.isEmpty(userDto)) {
            return "";
        }

        RedisUtil.set(redisDao,"userInfo", key, userDto.getName());
        RedisUtil.expire(redisDao,"userInfo", key, 3600);
        return userDto.getName();
    }

    public Long getUserTermId(long userId) {
        String key = LearningAnalyzeConstant.createUserTermIdKey(userId);
        String value = RedisUtil.get(redisDao,"userInfo", key);
        if (!Util.isEmpty(value)) {
            return Long.parseLong(value);
        }
        // A term lookup that throws, or returns a value Util.isEmpty treats as empty, yields 0
        // without caching.
        Long termId = 0L;
        try {
             termId = userTermService.getTermByUserId(userId);
        } catch (RuntimeException e) {
            return 0L;
        }
        if (Util.isEmpty(termId)) {
            return 0L;
        }
        // The term id is cached as its decimal string and parsed back with Long.parseLong on the
        // next hit.
        RedisUtil.set(redisDao,"userInfo", key, String.valueOf(termId));
        RedisUtil.expire(redisDao, "userInfo" , key, 3600);
        return termId;
    }

    public Long getUserRoleId(long userId) {
        // The key comes from createUserRoleIdKey, apart from the term id's key.
        String key = LearningAnalyzeConstant.createUserRoleIdKey(userId);
        String value = RedisUtil.get(redisDao,"userInfo", key);
        if (!Util.isEmpty(value)) {
            return Long.parseLong(value);
        }

        Long roleId = 0L;
        try {
            // Role lookups follow the term pattern: an exception or empty result gives 0 and
            // writes no cache entry.
            roleId = userRoleService.findRoleIdByUserId(userId);
        } catch (RuntimeException e) {
            return 0L;
        }
        if (Util.isEmpty(roleId)) {
            return 0L;
        }
        RedisUtil.set(redisDao,"userInfo", key, String.valueOf(roleId));
        RedisUtil.expire(redisDao,"userInfo", key, 3600);
        return roleId;
    }

    public String[] getUserClassIds(long userId) {
        String key = LearningAnalyzeConstant.createUserClassIdsKey(userId);
        String classIds = RedisUtil.get(redisDao, "userInfo", key);
        if (!Util.isEmpty(classIds)) {
            return classIds.split(",");
        }

        // Class ids are joined into one string before caching; for example ids {12, 34} are stored
        // as "12,34" and split back into "12" and "34".
        long[] ids = userClassService.getClassId(userId);
        classIds = this.convertToString(ids);
        RedisUtil.set(redisDao, "userInfo", key, classIds);
        RedisUtil.expire(redisDao, "userInfo", key, 3600);
        // A user in no class gets an empty array, not one blank id.
        return Util.isEmpty(classIds) ? new String[0] : classIds.split(",");
    }

    /**
     * Commas go only between elements: {5, 7, 9} gives "5,7,9", a single id gives just that id,
     * and an empty array gives "".
     */
    public String convertToString(long[] ids) {
        if (Util.isEmpty(ids)) {
            return "";
        }
        StringBuffer target = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            target.append(String.valueOf(ids[i]));
            if (i < ids.length - 1) {
                target.append(",");
            }
        }
        return target.toString();
    }
}
