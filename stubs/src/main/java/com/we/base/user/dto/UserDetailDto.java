package com.we.base.user.dto;

import lombok.Data;

/**
 * Stand-in for the maker's user detail record: the user id is all the service reads.
 */
@Data
public class UserDetailDto {
    private long userId;
}
