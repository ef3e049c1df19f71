/*
 * Lombok generates accessors for these package-private fields; primitive longs default to zero
 * when unset.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

/**
 * 互动讨论采集数据补充 主要补齐缺失的学年学期、科目等信息
 */
@Data
public class DiscussAppendInfo {
    long termId;

    long subjectId;

    long roleId;
}
