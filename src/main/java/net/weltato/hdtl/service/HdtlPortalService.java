/*
 * Gathers interactive teaching-research data for a time range and pushes it to the analysis topic.
 * For each kind of record there is a pair of methods: the yesterday method builds a YesterdayScope
 * and passes its begin and end strings to the range method, which pages through the matching
 * HdtlAnalyzeBizService query. Each non-empty page is handed at once to the matching
 * HdtlInterActionService method, which converts and sends it, so nothing is held in memory beyond
 * one page. The range methods can be called directly with any start and end strings that the
 * queries accept.
 */
package net.weltato.hdtl.service;

import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import net.weltato.hdtl.dto.AppraiseDto;
import net.weltato.hdtl.dto.CommentDto;
import net.weltato.hdtl.dto.ConclusionDto;
import net.weltato.hdtl.dto.FlowerDto;
import net.weltato.hdtl.dto.ReleasedInfoDto;
import net.weltato.hdtl.dto.SecondInteractionDto;
import net.weltato.learing.analyze.message.DiscussData;
import net.weltato.learing.analyze.util.PageUtil;
import net.weltato.learing.analyze.util.YesterdayScope;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 归集 互动教研 数据的入口
 *
 */
@Service
public class HdtlPortalService {
    private static final Logger log = LoggerFactory.getLogger(HdtlPortalService.class);

    @Autowired
    HdtlAnalyzeBizService hdtlAnalyzeBizService;

    @Autowired
    HdtlInterActionService hdtlInterActionService;


    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;


    /**
     * 归集前一天 投票结论，作业结论，观点结论，的数据
     */
    public void collectYesterdayConclusionData() {
        // The previous day's bounds come from YesterdayScope; the range method does all the work,
        // so the same collection can run for any other range by calling it directly.
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectConclusionData(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 归集 指定时间范围 投票结论，作业结论，观点结论，的数据
     * @param startTime startTime
     * @param endTime endTme
     */
    public void collectConclusionData(String startTime, String endTime) {
        log.warn("start to collect vote Conclusion discuss data--{}--{}", startTime, endTime);
        // Page 1 is fetched first; besides its records it supplies the page count that drives the
        // loop for the remaining pages.
        Page<ConclusionDto> page = hdtlAnalyzeBizService.queryConclusion(startTime, endTime, PageUtil.getFirstPage());
        // A null page or an empty first page ends the run with nothing sent.
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormConclusion(page.getList());
            if (page.getPageCount() > 1) {
                // Requests go from page 2 up to the page count; for example a first page reporting
                // 3 pages leads to requests for pages 2 and 3, each sent as its own call.
                for (int i = 2; i <= page.getPageCount(); i++) {
                    // The loop condition rereads getPageCount from whichever page was fetched
                    // last, so the bound follows the most recent query.
                    page =
                            hdtlAnalyzeBizService.queryConclusion(startTime, endTime, PageUtil.createPage(i)
                            );
                    // An empty page in the middle is skipped, and the loop still moves on to the
                    // next page number.
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        hdtlInterActionService
                                .produceAndSendInteractionFormConclusion(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect vote Conclusion discuss data");

    }




    /**
     * 归集 前一天的 投票数据
     */
    public void collectYesterdayVoteResultData() {

        // Same split as the conclusion pair: yesterday's bounds here, paging and sending in the
        // range method.
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectVoteResultData(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }


    /**
     * 归集 指定时间范围 投票结果的数据
     *
     * @param startTime startTime
     * @param endTime endTme
     */
    public void collectVoteResultData(String startTime, String endTime) {

        log.warn("start to collect voteResult discuss data--{}--{}", startTime, endTime);
        Page<DiscussData> page =
                hdtlAnalyzeBizService.queryInteractionFromVoteResult(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormPartModel(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page =
                            hdtlAnalyzeBizService.queryInteractionFromVoteResult(startTime, endTime,
                                    PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        // Every later page takes the same supplement-and-send path as page 1, one
                        // call per page.
                        hdtlInterActionService.produceAndSendInteractionFormPartModel(page.getList());
                    }
                }
            }
        }
        // The total reported here is read from the last page fetched, not summed over the pages
        // sent.
        log.warn("end to collect yesterday  voteResult discuss data ,共计{}次", page.getTotalCount());
    }


    /**
     * 归集 前一天的 观点数据
     */
    public void collectYesterdayViewPointData() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectViewPointData(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 归集 指定时间范围 观点的数据
     *
     * @param startTime startTime
     * @param endTime endTme
     */
    public void collectViewPointData(String startTime, String endTime) {
        log.warn("start to collect yesterday ViewPoint discuss data--{}--{}", startTime, endTime);
        Page<DiscussData> page =
                hdtlAnalyzeBizService.queryInteractionFromViewPoint(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormPartModel(page.getList());
            if (page.getPageCount() > 1) {
                // With one page the condition is false and only page 1 is sent; with five, pages 2
                // through 5 follow.
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page =
                            hdtlAnalyzeBizService.queryInteractionFromViewPoint(startTime, endTime, PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        hdtlInterActionService.produceAndSendInteractionFormPartModel(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect yesterday  ViewPoint discuss data ,共计{}次", page.getTotalCount());
    }



    /**
     * 归集 前一天的 作品数据
     */
    public void collectYesterdayOpusData() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectOpusData(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 根据时间范围（天级别） 归集作品数据
     *
     * @param startTime startTime
     * @param endTime endtime
     */
    public void collectOpusData(String startTime, String endTime) {
        log.warn("start to collect yesterday opus discuss data,{}--{}", startTime, endTime);
        Page<SecondInteractionDto> page =
                hdtlAnalyzeBizService.queryInteractionFromOpus(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormOpus(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page =
                            hdtlAnalyzeBizService.queryInteractionFromOpus(startTime, endTime, PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        // Each page is converted and sent in one call, so a page of 20 records
                        // gives a single batch, whatever that conversion produces.
                        hdtlInterActionService.produceAndSendInteractionFormOpus(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect yesterday  opus discuss data ,共计{}次", page.getTotalCount());
    }


    /**
     * 归集前一天的 reply 数据
     */
    public void collectYesterdayReplyData() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectReplyData(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 根据日期，归集回复数据
     *
     * @param startTime startTime
     * @param endTime endTime
     */
    public void collectReplyData(String startTime, String endTime) {
        log.warn("start to collect yesterday reply discuss data,{}--{}", startTime, endTime);
        Page<SecondInteractionDto> page =
                hdtlAnalyzeBizService.queryInteractionFromReply(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormReply(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page =
                            hdtlAnalyzeBizService.queryInteractionFromReply(startTime, endTime, PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        hdtlInterActionService.produceAndSendInteractionFormReply(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect yesterday  reply discuss data ,共计{}次", page.getTotalCount());
    }




    /**
     * 归集前一天 released_discuss（话题发布 或者话题的成绩） 的数据
     */
    public void collectYesterdayReleasedDisscussData() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectReleasedDisscussData(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 归集 指定时间范围 released_discuss（话题发布 或者话题的成绩） 的数据
     *
     * @param startTime startTime
     * @param endTime endTme
     */
    public void collectReleasedDisscussData(String startTime, String endTime) {
        log.warn("start to collect yesterday released discuss grade data,{}--{}", startTime, endTime);
        Page<ReleasedInfoDto> page =
                hdtlAnalyzeBizService.queryInteractionFromReleasedDiscuss(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormReleasedDiscuss(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page =
                            hdtlAnalyzeBizService.queryInteractionFromReleasedDiscuss(startTime, endTime,
                                    PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        // Later pages follow the same per-record sending as page 1.
                        hdtlInterActionService.produceAndSendInteractionFormReleasedDiscuss(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect yesterday  released discuss data ,共计{}次发布", page.getTotalCount());
    }






    /**
     * 归集前一天教材评论数据
     */
    public void collectYesterdayComment() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectComment(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 归集指定日期评论数据
     * @param startTime startTime
     * @param endTime endTime
     */
    public void collectComment(String startTime, String endTime) {
        log.warn("start to collect Comment discuss data({}--{})", startTime, endTime);
        // Comment pages are passed as List<CommentDto> straight to the comment conversion.
        Page<CommentDto> page = hdtlAnalyzeBizService.queryComment(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormComment(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page = hdtlAnalyzeBizService.queryComment(startTime, endTime, PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        hdtlInterActionService.produceAndSendInteractionFormComment(page.getList());
                    }
                }
            }

        }
        log.warn("end to collect Comment discuss data ,共计{}次", page.getTotalCount());
    }


    /**
     * 归集前一天教材评分数据
     */
    public void collectYesterdayAppraise() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectAppraise(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 归集指定日期教材评分数据
     * @param startTime startTime
     * @param endTime endTime
     */
    public void collectAppraise(String startTime, String endTime) {
        log.warn("start to collect Appraise discuss data({}--{})", startTime, endTime);
        // Appraise pages go through produceAndSendInteractionFormAppraise, which hands them to the
        // comment conversion as CommentDto subtypes.
        Page<AppraiseDto> page = hdtlAnalyzeBizService.queryAppraise(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormAppraise(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page = hdtlAnalyzeBizService.queryAppraise(startTime, endTime, PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        hdtlInterActionService.produceAndSendInteractionFormAppraise(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect Appraise discuss data ,共计{}次", page.getTotalCount());
    }


    /**
     * 归集前一天教材鲜花数据
     */
    public void collectYesterdayFlower() {
        YesterdayScope yesterdayScope = new YesterdayScope();
        this.collectFlower(yesterdayScope.getBeginTime(), yesterdayScope.getEndTime());
    }

    /**
     * 归集指定日期教材鲜花数据
     * @param startTime startTime
     * @param endTime endTime
     */
    public void collectFlower(String startTime, String endTime) {
        log.warn("start to collect Flower discuss data({}--{})", startTime, endTime);
        // Flower pages, like appraise pages, end up in the comment conversion.
        Page<FlowerDto> page = hdtlAnalyzeBizService.queryFlower(startTime, endTime, PageUtil.getFirstPage());
        if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
            hdtlInterActionService.produceAndSendInteractionFormFlower(page.getList());
            if (page.getPageCount() > 1) {
                for (int i = 2; i <= page.getPageCount(); i++) {
                    page = hdtlAnalyzeBizService.queryFlower(startTime, endTime, PageUtil.createPage(i));
                    if (!Util.isEmpty(page) && !Util.isEmpty(page.getList())) {
                        // Only non-empty pages are sent; the page counter still advances past an
                        // empty one.
                        hdtlInterActionService.produceAndSendInteractionFormFlower(page.getList());
                    }
                }
            }
        }
        log.warn("end to collect Flower discuss data ,共计{}次", page.getTotalCount());
    }

}
