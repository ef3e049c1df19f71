package net.weltato.learing.analyze.enums;

import com.we.core.common.enums.IEnum;

/**
 * 互动类型. The queries set each record's interactiveType to one of these keys, and the collectors
 * dispatch on intKey().
 */
public enum InteractiveTypeEnum implements IEnum {

    CLASS(1, "发布到班级"),
    GROUP(2, "发布到小组"),
    REPLY(11, "回帖"),
    OPUS(12, "作品"),
    VIEWPOINT(13, "观点"),
    VOTERESULT(14, "投票结果"),
    CONCLUSION(15, "小组结论"),
    COMMENT(101, "评论"),
    APPRAISE(102, "赞"),
    FLOWER(103, "送花");

    private int key;
    private String value;

    InteractiveTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * This is the number the records carry and the collectors compare against; keep each enum key
     * unique.
     */
    public int intKey() {
        return key;
    }

    /**
     * The same number as text, e.g. "101" for COMMENT.
     */
    @Override
    public String key() {
        return String.valueOf(key);
    }

    @Override
    public String value() {
        return value;
    }
}
