/*
 * Labels each comment source type with its integer key from TypeConstant and a Chinese display
 * name, where REPLAY and RELEASE share one label. The service's source-type switch matches the
 * TypeConstant ints directly rather than these constants.
 */
package net.weltato.hdtl.enums;

import com.we.core.common.enums.IEnum;

public enum CommentTypeEnum implements IEnum {

    REPLAY(TypeConstant.REPLAY_KEY, "回帖"),
    OPUS(TypeConstant.OPUS_KEY, "作品"),
    GROUP(TypeConstant.GROUP_KEY, "小组结论"),
    VOTERESULT(TypeConstant.VOTERESULT_KEY, "投票选项"),
    RELEASE(TypeConstant.RELEASE_KEY, "回帖"),
    COMMENT(TypeConstant.COMMENT_KEY, "评论"),
    VIEWPOINT(TypeConstant.VIEWPOINT_KEY, "小组观点");

    private int key;
    private String value;

    CommentTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String key() {
        return null;
    }

    @Override
    public String value() {
        return null;
    }
}
