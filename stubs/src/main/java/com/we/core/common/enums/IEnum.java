package com.we.core.common.enums;

/**
 * Stand-in for the maker's IEnum: an enum with a key and a display value.
 */
public interface IEnum {

    String key();

    String value();
}
