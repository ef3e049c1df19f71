package com.we.core.redis;

/**
 * Stand-in for the maker's Redis access: string values with an expiry in seconds.
 */
public interface IRedisDao {

    String get(String key);

    void set(String key, String value);

    void expire(String key, long seconds);
}
