package com.we.core.redis.util;

import com.we.core.redis.IRedisDao;

/**
 * Stand-in for the maker's RedisUtil: each group's keys live under "group:key", apart from other
 * groups'.
 */
public class RedisUtil {

    public static String get(IRedisDao dao, String group, String key) {
        return dao.get(group + ":" + key);
    }

    public static void set(IRedisDao dao, String group, String key, String value) {
        dao.set(group + ":" + key, value);
    }

    public static void expire(IRedisDao dao, String group, String key, long seconds) {
        dao.expire(group + ":" + key, seconds);
    }
}
