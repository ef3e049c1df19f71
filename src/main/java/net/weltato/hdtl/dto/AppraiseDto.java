/*
 * Carries appraise records with exactly the fields of CommentDto, adding nothing.
 */
package net.weltato.hdtl.dto;

public class AppraiseDto extends CommentDto {

}
