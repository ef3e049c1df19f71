/*
 * Shared shape for reply and opus records, each linked to a class, release and discussion.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

@Data
public class SecondInteractionDto extends InteractiveBaseDto {
    private long classId;
    private long releaseId;
    private long userId;
    private long createTime;
    private long recordId;
    private long discussionId;
}
