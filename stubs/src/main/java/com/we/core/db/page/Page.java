package com.we.core.db.page;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's Page: the page asked for and, once queried, its rows and totals.
 */
@Data
public class Page<T> {
    private int currentPage;
    private int pageSize;
    private long totalCount;
    private int pageCount;
    private List<T> list;
}
