/*
 * Builds Page requests of a fixed 20 rows each, with pages numbered from 1, so getFirstPage equals
 * createPage(1).
 */
package net.weltato.learing.analyze.util;

import com.we.core.db.page.Page;

/**
 * Pages for the collectors' paged queries, numbered from 1.
 */
public class PageUtil {
    public static final int PAGE_SIZE = 20;

    public static Page getFirstPage() {
        return createPage(1);
    }

    public static Page createPage(int pageNo) {
        Page page = new Page();
        page.setCurrentPage(pageNo);
        page.setPageSize(PAGE_SIZE);
        return page;
    }
}
