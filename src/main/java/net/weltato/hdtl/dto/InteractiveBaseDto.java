/*
 * Shared type and count fields; because they are Integer, both may be null until set.
 */
package net.weltato.hdtl.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class InteractiveBaseDto implements Serializable {
   public Integer interactiveType;
   public Integer interactiveNumber;
}
