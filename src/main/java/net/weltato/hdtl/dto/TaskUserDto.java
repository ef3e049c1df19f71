/*
 * Holds the class, target user, discussion and release ids for one task user of a release.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

@Data
public class TaskUserDto {

    private long classId;
    private long targetUserId;
    private long discussionId;
    private long releaseId;

}
