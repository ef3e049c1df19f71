/*
 * Holds an activity's term id and subject id, as read by the activity lookup in
 * HdtlAnalyzeBizService.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

@Data
public class TermSubjectDto {

    long termId;
    long subjectId;
}
