package com.we.biz.user.service;

/**
 * Stand-in for the maker's user service: user details; the service autowires it but calls nothing.
 */
public interface IUserDetailService {
}
