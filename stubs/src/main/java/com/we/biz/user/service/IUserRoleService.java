package com.we.biz.user.service;

/**
 * Stand-in for the maker's user service: a user's role.
 */
public interface IUserRoleService {

    Long findRoleIdByUserId(long userId);
}
