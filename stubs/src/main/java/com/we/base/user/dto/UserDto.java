package com.we.base.user.dto;

import lombok.Data;

/**
 * Stand-in for the maker's user record: the name is all the service reads.
 */
@Data
public class UserDto {
    private String name;
}
