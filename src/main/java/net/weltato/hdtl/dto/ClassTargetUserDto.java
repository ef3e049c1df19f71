package net.weltato.hdtl.dto;

import lombok.Data;

/**
 * 查询班级对象
 */
@Data
public class ClassTargetUserDto extends TaskUserDto{

}
