package com.we.biz.user.service;

import com.we.base.user.dto.UserDetailDto;

import java.util.List;

/**
 * Stand-in for the maker's user service: the students of a class and the classes of a user.
 */
public interface IUserClassService {

    List<UserDetailDto> list4StudentDto(Long classId);

    long[] getClassId(long userId);
}
