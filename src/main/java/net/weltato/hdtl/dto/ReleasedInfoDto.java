/*
 * One released discussion task, holding its class, group, discussion, user, subject, release and
 * record ids plus its creation time.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

@Data
public class ReleasedInfoDto extends InteractiveBaseDto{

    private long classId;
    private long groupId ;
    private long discussionId;
    private long userId;

    private long createTime;
    private long releaseId;
    private long subjectId;
    private long recordId ;
}
