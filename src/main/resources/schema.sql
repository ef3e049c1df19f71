-- 互动讨论的表, created at start when missing (spring.sql.init). Times are the rows' local DATETIME.

-- 讨论: its author, subject and activity
CREATE TABLE IF NOT EXISTS discussion (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    subject_id BIGINT,
    activity_id BIGINT
);

-- 活动: its term and subject
CREATE TABLE IF NOT EXISTS activity (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    term_id BIGINT,
    subject_id BIGINT
);

-- 讨论发布: a discussion released by user_id to a class, or to a group when group_id is set
CREATE TABLE IF NOT EXISTS released_discuss (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    discussion_id BIGINT NOT NULL,
    user_id BIGINT,
    class_id BIGINT,
    group_id BIGINT,
    subject_id BIGINT,
    create_time DATETIME NOT NULL,
    KEY idx_released_discuss_time (create_time)
);

-- 回帖
CREATE TABLE IF NOT EXISTS discuss_reply (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    release_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    class_id BIGINT,
    create_time DATETIME NOT NULL,
    KEY idx_discuss_reply_time (create_time)
);

-- 作品
CREATE TABLE IF NOT EXISTS discuss_opus (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    release_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    class_id BIGINT,
    create_time DATETIME NOT NULL,
    KEY idx_discuss_opus_time (create_time)
);

-- 小组结论
CREATE TABLE IF NOT EXISTS discuss_group_conclusion (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    release_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    class_id BIGINT,
    create_time DATETIME NOT NULL,
    KEY idx_discuss_group_conclusion_time (create_time)
);

-- 投票结果
CREATE TABLE IF NOT EXISTS discuss_vote_result (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    release_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    class_id BIGINT,
    create_time DATETIME NOT NULL,
    KEY idx_discuss_vote_result_time (create_time)
);

-- 小组观点
CREATE TABLE IF NOT EXISTS discuss_viewpoint (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    release_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    class_id BIGINT,
    create_time DATETIME NOT NULL,
    KEY idx_discuss_viewpoint_time (create_time)
);

-- 任务用户: the users a release is assigned to
CREATE TABLE IF NOT EXISTS discuss_task_user (
    release_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    class_id BIGINT,
    PRIMARY KEY (release_id, user_id)
);

-- 小组成员
CREATE TABLE IF NOT EXISTS discuss_group_member (
    group_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    PRIMARY KEY (group_id, user_id)
);

-- 评论: type 1 comment, 2 appraisal (赞), 3 flower; source_type as TypeConstant numbers it
CREATE TABLE IF NOT EXISTS discuss_comment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    type TINYINT NOT NULL,
    user_id BIGINT NOT NULL,
    source_type INT NOT NULL,
    source_id BIGINT NOT NULL,
    create_time DATETIME NOT NULL,
    KEY idx_discuss_comment_time (create_time)
);
