package com.we.core.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's DateTimeUtil: a day as yyyy-MM-dd and the current time.
 */
public class DateTimeUtil {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static Date nowDate() {
        return new Date();
    }

    public static Date nowDateTime() {
        return new Date();
    }
}
