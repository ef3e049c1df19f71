-- Stand-in user service's tables: users with their name, role and term, and the students of each class.
CREATE TABLE IF NOT EXISTS stub_user (
    user_id BIGINT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    role_id BIGINT,
    term_id BIGINT
);

CREATE TABLE IF NOT EXISTS stub_class_student (
    class_id BIGINT NOT NULL,
    user_id BIGINT NOT NULL,
    PRIMARY KEY (class_id, user_id)
);
