/*
 * Pairs a subject id with a user id; Lombok @Data generates the accessors.
 */
package net.weltato.hdtl.dto;

import lombok.Data;

@Data
public class SubjectUser {

    long subjectId;
    long userId;
}
