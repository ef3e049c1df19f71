/*
 * Answers every user-service interface from two tables: stub_user for name, role and term, and
 * stub_class_student for class membership. An unknown user gives null.
 */
package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;
import com.we.base.user.dto.UserDto;
import com.we.base.user.service.IUserBaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the user server, which can't be had: users (name, role, term) and the students of
 * each class are read from the tables of user-schema.sql in the service's own MariaDB.
 */
@Service
public class JdbcUserService implements IUserBaseService, IUserClassService, IUserTermService,
        IUserRoleService, IUserDetailService, IUserGroupService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public UserDto get(long userId) {
        List<UserDto> users = jdbcTemplate.query("SELECT name FROM stub_user WHERE user_id = ?", (rs, i) -> {
            UserDto user = new UserDto();
            user.setName(rs.getString("name"));
            return user;
        }, userId);
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public List<UserDetailDto> list4StudentDto(Long classId) {
        return jdbcTemplate.query("SELECT user_id FROM stub_class_student WHERE class_id = ? ORDER BY user_id",
                (rs, i) -> {
                    UserDetailDto student = new UserDetailDto();
                    student.setUserId(rs.getLong("user_id"));
                    return student;
                }, classId);
    }

    @Override
    public long[] getClassId(long userId) {
        return jdbcTemplate.queryForList("SELECT class_id FROM stub_class_student WHERE user_id = ? ORDER BY class_id",
                Long.class, userId).stream().mapToLong(Long::longValue).toArray();
    }

    @Override
    public Long getTermByUserId(long userId) {
        return userColumn("term_id", userId);
    }

    @Override
    public Long findRoleIdByUserId(long userId) {
        return userColumn("role_id", userId);
    }

    private Long userColumn(String column, long userId) {
        List<Long> values = jdbcTemplate.queryForList("SELECT " + column + " FROM stub_user WHERE user_id = ?",
                Long.class, userId);
        return values.isEmpty() ? null : values.get(0);
    }
}
