/*
 * Carries flower records; without its own @Data it relies on the accessors it inherits from
 * CommentDto.
 */
package net.weltato.hdtl.dto;

public class FlowerDto extends CommentDto {
}
