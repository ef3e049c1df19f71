package com.we.base.utils.bean;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's BeanTransferUtil: a new instance of the type, with the properties it
 * shares with the source copied over.
 */
public class BeanTransferUtil {

    public static Object toObject(Object source, Class<?> type) {
        Object target = BeanUtils.instantiateClass(type);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
