package net.weltato.learing.analyze.util;

import java.time.LocalDate;

import lombok.Data;

/**
 * 昨天的时间范围: begin and end are both yesterday's day (yyyy-MM-dd); the queries take a range of
 * days with both ends included.
 */
@Data
public class YesterdayScope {
    private String beginTime;
    private String endTime;

    public YesterdayScope() {
        // Uses the default time zone; run at 2026-06-16 00:05 it gives 2026-06-15 for both ends.
        String yesterday = LocalDate.now().minusDays(1).toString();
        this.beginTime = yesterday;
        this.endTime = yesterday;
    }
}
