/*
 * Lombok @Data also generates accessors for the package-private userId, just as for the private
 * fields.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

/**
 * 评论dto
 */
@Data
public class CommentDto extends InteractiveBaseDto {
    private long recordId;
    long userId;
    private long createTime;
    private long sourceId;
    /** 评论来源类型 */
    private int sourceType;
}
