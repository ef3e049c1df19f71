/*
 * Checks discussion data collection end to end. Each test seeds MariaDB tables with JdbcTemplate,
 * then starts collection either through GET /hdtlData/collect or by running the scheduled cron
 * tasks directly. It then reads back every DiscussData list handed to the spied sender on topic
 * learning-analyze-discuss. reset() runs before each test: it empties the tables and the Redis
 * database and lays down the fixed users, class, group, discussion and activity. rows(b, at) adds
 * one full set of records at one time with ids from b, so a test can place sets at different times
 * and tell them apart by release id. published() adds up messages over all collections made in one
 * test.
 */
package net.weltato.hdtl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.we.base.message.dto.MessageDto;
import com.we.base.message.service.IMessageSender;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.weltato.learing.analyze.enums.InteractiveTypeEnum;
import net.weltato.learing.analyze.message.DiscussData;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Collects through the controller against the real MariaDB and Redis, and reads what reaches the
 * (stand-in) sender. Users: teacher 100 (role 3, term 2025), students 201, 202, 203 (role 1, term
 * 2025); class 10 holds 201 and 202, group 20 holds 202 and 203; discussion 1 of teacher 100 has
 * subject 7 and activity 50, whose term is 9 and subject 8.
 */
@SpringBootTest
@AutoConfigureMockMvc
class HdtlDataCollectTest {
    /**
     * Used as both the begin and the end of the requested range, so the controller tests collect
     * this one day.
     */
    static final String DAY = "2026-06-15";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    StringRedisTemplate redis;
    /**
     * The spy keeps the real sender bean running while it records every send call, which
     * published() reads back.
     */
    @MockitoSpyBean
    IMessageSender sender;
    /**
     * Lists the tasks that scheduling registered, so a test can run the cron jobs at once instead
     * of waiting for their times.
     */
    @Autowired
    ScheduledTaskHolder scheduledTasks;
    @Autowired
    Environment env;

    @BeforeEach
    void reset() {
        // Every table that reset() or rows() fills must be in this list; otherwise rows left by
        // one test add to the counts of the next.
        Stream.of("discussion", "activity", "released_discuss", "discuss_reply", "discuss_opus",
                "discuss_group_conclusion", "discuss_vote_result", "discuss_viewpoint", "discuss_task_user",
                "discuss_group_member", "discuss_comment", "stub_user", "stub_class_student")
                .forEach(table -> jdbc.update("DELETE FROM " + table));
        // Clears cached names, roles, terms and class lists; without this a collection could read
        // values cached by an earlier test instead of the rows just written.
        redis.getConnectionFactory().getConnection().serverCommands().flushDb();
        // Each name is a letter followed by the user id, which collectsEachKind relies on when it
        // parses ids back out of names.
        jdbc.update("INSERT INTO stub_user VALUES (100,'t100',3,2025),(201,'s201',1,2025),(202,'s202',1,2025),(203,'s203',1,2025)");
        jdbc.update("INSERT INTO stub_class_student VALUES (10,201),(10,202)");
        jdbc.update("INSERT INTO discuss_group_member VALUES (20,202),(20,203)");
        jdbc.update("INSERT INTO discussion VALUES (1,100,7,50)");
        jdbc.update("INSERT INTO activity VALUES (50,9,8)");
    }

    /**
     * Rows of every kind at one time, their ids from b: release b to class 10 and b+1 to group 20;
     * on release b a reply (201), a work (202), a vote result (201), a viewpoint (202) and a group
     * conclusion, with task users 201 and 202; a comment of 202 on the reply, one of 203 on that
     * comment, an appraisal of 201 on the work and a flower of 203 on the release.
     */
    void rows(long b, String at) {
        // Release b goes to class 10 with no group and b+1 goes to group 20, giving class records
        // for students 201 and 202 and group records for 202 and 203.
        jdbc.update("INSERT INTO released_discuss VALUES (?,1,100,10,NULL,7,?),(?,1,100,10,20,7,?)", b, at, b + 1, at);
        // Each "table:user" pair becomes one row of discuss_<table> with id b on release b in
        // class 10; for example, "reply:201" inserts (b, b, 201, 10, at) into discuss_reply.
        Stream.of("reply:201", "opus:202", "vote_result:201", "viewpoint:202", "group_conclusion:201")
                .map(p -> p.split(":"))
                .forEach(p -> jdbc.update("INSERT INTO discuss_" + p[0] + " VALUES (?,?,?,10,?)", b, b, p[1], at));
        jdbc.update("INSERT INTO discuss_task_user VALUES (?,201,10),(?,202,10)", b, b);
        jdbc.update("INSERT INTO discuss_comment VALUES (?,1,202,1,?,?),(?,1,203,6,?,?),(?,2,201,2,?,?),(?,3,203,5,?,?)",
                b, b, at, b + 1, b, at, b + 2, b, at, b + 3, b, at);
    }

    String collect(String query) throws Exception {
        // Only the body is returned and the status is not checked, so a failed call shows up as
        // missing records rather than as an error here.
        return mvc.perform(get("/hdtlData/collect" + query)).andReturn().getResponse().getContentAsString();
    }

    @SuppressWarnings("unchecked")
    List<DiscussData> published() {
        // forClass takes the raw MessageDto class, which is why the unchecked warning is
        // suppressed.
        ArgumentCaptor<MessageDto<List<DiscussData>>> messages = ArgumentCaptor.forClass(MessageDto.class);
        // atLeast(0) lets verify pass when send was never called, so published() returns an empty
        // list instead of failing; sends on other topics are not captured.
        verify(sender, atLeast(0)).send(eq("learning-analyze-discuss"), messages.capture());
        return messages.getAllValues().stream().flatMap(m -> m.getData().stream()).collect(Collectors.toList());
    }

    static Set<Long> releases(List<DiscussData> data) {
        // Since rows(b) makes releases b and b+1, this set shows which rows() calls were
        // collected.
        return data.stream().map(DiscussData::getReleaseId).collect(Collectors.toSet());
    }

    static Stream<Arguments> kinds() {
        // Each case pairs a kind with the exact set of "user>target" name pairs its records must
        // have.
        return Stream.of(
                Arguments.of(InteractiveTypeEnum.CLASS, Set.of("t100>s201", "t100>s202")),
                Arguments.of(InteractiveTypeEnum.GROUP, Set.of("t100>s202", "t100>s203")),
                Arguments.of(InteractiveTypeEnum.REPLY, Set.of("s201>t100")),
                Arguments.of(InteractiveTypeEnum.OPUS, Set.of("s202>t100")),
                Arguments.of(InteractiveTypeEnum.VIEWPOINT, Set.of("s202>t100")),
                Arguments.of(InteractiveTypeEnum.VOTERESULT, Set.of("s201>t100")),
                // task user 202 gave a viewpoint and is skipped
                Arguments.of(InteractiveTypeEnum.CONCLUSION, Set.of("t100>s201")),
                // 203's comment on 202's comment follows the chain to the reply of 201
                Arguments.of(InteractiveTypeEnum.COMMENT, Set.of("s202>s201", "s203>s201")),
                Arguments.of(InteractiveTypeEnum.APPRAISE, Set.of("s201>s202")),
                Arguments.of(InteractiveTypeEnum.FLOWER, Set.of("s203>t100")));
    }

    /** Each kind's users and targets; the activity's term and subject win over the user's and the discussion's. */
    @ParameterizedTest
    @MethodSource("kinds")
    void collectsEachKind(InteractiveTypeEnum kind, Set<String> expected) throws Exception {
        rows(1000, DAY + " 10:00:00");
        collect("?beginTime=" + DAY + "&endTime=" + DAY);
        // interactiveType is an Integer, unboxed here for the == comparison against the int key.
        List<DiscussData> data = published().stream().filter(d -> d.getInteractiveType() == kind.intKey())
                .collect(Collectors.toList());
        assertThat(data).extracting(d -> d.getUserName() + ">" + d.getTargetName()).containsExactlyInAnyOrderElementsOf(expected);
        assertThat(data).allSatisfy(d -> {
            assertThat(d.getUserId()).isEqualTo(Long.parseLong(d.getUserName().substring(1)));
            assertThat(d.getTargetId()).isEqualTo(Long.parseLong(d.getTargetName().substring(1)));
            // Every kind expects role 3 and activity 50's term 9 and subject 8, even for records
            // whose user is a student; only the group release differs, at 1001.
            assertThat(List.of(d.getReleaseId(), d.getDiscussionId(), d.getClassId(), d.getRoleId(),
                    d.getActivityId(), d.getTermId(), d.getSubjectId()))
                    .containsExactly(kind == InteractiveTypeEnum.GROUP ? 1001L : 1000L, 1L, 10L, 3L, 50L, 9L, 8L);
        });
    }

    @Test
    void keepsRoleAndTermApartOnceBothAreCached() throws Exception {
        rows(1000, DAY + " 10:00:00");
        // Without an activity, term and subject must come from user 100 (2025) and discussion 1
        // (7), and the activity id is 0.
        jdbc.update("UPDATE discussion SET activity_id = NULL");
        collect("?beginTime=" + DAY + "&endTime=" + DAY);
        // The second collection runs after the first has cached role and term, so a mix-up between
        // those two caches would only show here; 2 × 13 records gives 26.
        collect("?beginTime=" + DAY + "&endTime=" + DAY);
        assertThat(published()).hasSize(26).allSatisfy(d ->
                assertThat(List.of(d.getRoleId(), d.getTermId(), d.getSubjectId(), d.getActivityId())).containsExactly(3L, 2025L, 7L, 0L));
    }

    /** The nightly run: the scheduled cron tasks, in the order of their configured times, collect yesterday alone. */
    @Test
    void scheduledRunCollectsYesterday() {
        // Noon yesterday falls inside the nightly range, while three days back lies outside it, so
        // releases 2000 and 2001 must not appear.
        rows(1000, LocalDate.now().minusDays(1) + " 12:00:00");
        rows(2000, LocalDate.now().minusDays(3) + " 12:00:00");
        // The expressions come from hdtl.task.released-cron, second-level-cron and
        // third-level-cron, kept in this order for running.
        List<String> crons = Stream.of("released", "second-level", "third-level")
                .map(level -> env.getProperty("hdtl.task." + level + "-cron")).collect(Collectors.toList());
        List<CronTask> tasks = scheduledTasks.getScheduledTasks().stream().map(t -> t.getTask())
                .filter(t -> t instanceof CronTask).map(t -> (CronTask) t).collect(Collectors.toList());
        // The registered cron tasks must be exactly these three expressions, in any order.
        assertThat(tasks).extracting(CronTask::getExpression).containsExactlyInAnyOrderElementsOf(crons);
        // Runs the tasks synchronously on the test thread, in list order.
        crons.forEach(cron -> tasks.stream().filter(t -> t.getExpression().equals(cron)).forEach(t -> t.getRunnable().run()));
        List<DiscussData> data = published();
        // 13 is one rows() set: 2 class, 2 group, one each of reply, work, viewpoint, vote result
        // and conclusion, 2 comments, one appraisal and one flower; all ten kinds must appear.
        assertThat(data).hasSize(13).extracting(DiscussData::getInteractiveType).containsAll(
                Stream.of(InteractiveTypeEnum.values()).map(InteractiveTypeEnum::intKey).collect(Collectors.toList()));
        assertThat(releases(data)).containsExactlyInAnyOrder(1000L, 1001L);
    }

    @Test
    void leavesOutRowsOutsideTheRange() throws Exception {
        // The range 2026-06-15 to 2026-06-16 includes both days whole: 00:00:00 of the first day
        // and 23:59:59 of the last are in, while 23:59:59 the day before and 00:00:00 the day
        // after are out.
        rows(1000, "2026-06-14 23:59:59");
        rows(2000, DAY + " 00:00:00");
        rows(3000, "2026-06-16 23:59:59");
        rows(4000, "2026-06-17 00:00:00");
        collect("?beginTime=" + DAY + "&endTime=2026-06-16");
        assertThat(releases(published())).containsExactlyInAnyOrder(2000L, 2001L, 3000L, 3001L);
    }

    @Test
    void defaultsToFirstDayAndToday() throws Exception {
        // Placed one second before the default begin of 2018-01-01, so it must be left out.
        rows(1000, "2017-12-31 23:59:59");
        rows(2000, "2018-01-01 00:00:00");
        rows(3000, LocalDate.now() + " 00:00:01");
        // With no parameters the range defaults to 2018-01-01 through today, and the response body
        // names both days.
        assertThat(collect("")).contains("2018-01-01", LocalDate.now().toString());
        assertThat(releases(published())).containsExactlyInAnyOrder(2000L, 2001L, 3000L, 3001L);
    }

    @Test
    void collectsEveryPageOfARange() throws Exception {
        rows(1000, DAY + " 10:00:00");
        // 44 more replies on release 1000 plus the one from rows() make 45. At 20 rows a page the
        // collector must read pages 1, 2 and 3 (20 + 20 + 5), and doesNotHaveDuplicates catches a
        // page read twice.
        for (long id = 1001; id <= 1044; id++) {
            jdbc.update("INSERT INTO discuss_reply VALUES (?,1000,203,10,?)", id, DAY + " 11:00:00");
        }
        collect("?beginTime=" + DAY + "&endTime=" + DAY);
        assertThat(published()).filteredOn(d -> d.getInteractiveType() == InteractiveTypeEnum.REPLY.intKey())
                .extracting(DiscussData::getRecordId).doesNotHaveDuplicates().hasSize(45);
    }

    /** A release with no owner gives target 0 on every run; a comment on a deleted comment is left out, the rest goes on. */
    @Test
    void carriesOnPastAnOwnerlessReleaseAndADeletedComment() throws Exception {
        rows(1000, DAY + " 10:00:00");
        // Release 1000 loses its owner, so the reply, whose target is the release owner, gets
        // target 0.
        jdbc.update("UPDATE released_discuss SET user_id = NULL WHERE id = 1000");
        // Removes 202's comment on the reply, leaving 203's comment pointing at a missing comment.
        jdbc.update("DELETE FROM discuss_comment WHERE id = 1000");
        collect("?beginTime=" + DAY + "&endTime=" + DAY);
        collect("?beginTime=" + DAY + "&endTime=" + DAY);
        List<DiscussData> data = published();
        // long plus String concatenates, so "0" means target id 0 and an empty target name; one
        // such reply per collection gives two entries.
        assertThat(data).filteredOn(d -> d.getInteractiveType() == InteractiveTypeEnum.REPLY.intKey())
                .extracting(d -> d.getTargetId() + d.getTargetName()).containsExactly("0", "0");
        assertThat(data).filteredOn(d -> d.getInteractiveType() == InteractiveTypeEnum.COMMENT.intKey()).isEmpty();
        // The flower on release 1000 still arrives in each of the two collections.
        assertThat(data).filteredOn(d -> d.getInteractiveType() == InteractiveTypeEnum.FLOWER.intKey()).hasSize(2);
    }
}
