/*
 * Conclusion record tying a recordId to its release, discussion and creation time.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

@Data
public class ConclusionDto extends InteractiveBaseDto {
    private long releaseId;
    private long createTime;
    private long discussionId;
    private long recordId;
}
