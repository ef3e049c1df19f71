package com.we.base.user.service;

import com.we.base.user.dto.UserDto;

/**
 * Stand-in for the maker's user service: a user by id, or null.
 */
public interface IUserBaseService {

    UserDto get(long userId);
}
