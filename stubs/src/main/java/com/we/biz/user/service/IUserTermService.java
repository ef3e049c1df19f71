package com.we.biz.user.service;

/**
 * Stand-in for the maker's user service: a user's term.
 */
public interface IUserTermService {

    Long getTermByUserId(long userId);
}
