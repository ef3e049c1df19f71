/*
 * Turns each kind of collected teaching-interaction record into DiscussData through
 * HdtlAnalyzeBizService and sends the result in batches to the learning-analyze-discuss topic.
 * Every public method ends in sendDiscussDataMessage, which drops empty results and hands the
 * shared messageSender, idGen, service name and topic to the inherited sendMessageBatch. Opus
 * reuses the reply path, and appraise and flower reuse the comment path, so changing one of those
 * conversions changes the others too.
 */
package net.weltato.hdtl.service;

import com.we.base.message.service.IMessageSender;
import com.we.core.common.util.Util;
import com.we.core.db.idgen.IIdGen;

import java.util.List;

import net.weltato.hdtl.dto.AppraiseDto;
import net.weltato.hdtl.dto.CommentDto;
import net.weltato.hdtl.dto.ConclusionDto;
import net.weltato.hdtl.dto.FlowerDto;
import net.weltato.hdtl.dto.ReleasedInfoDto;
import net.weltato.hdtl.dto.SecondInteractionDto;
import net.weltato.hdtl.task.BaseTaskService;
import net.weltato.learing.analyze.message.DiscussData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HdtlInterActionService extends BaseTaskService {

    @Autowired
    HdtlAnalyzeBizService hdtlAnalyzeBizService;

    @Autowired
    IMessageSender messageSender;
    @Autowired
    IIdGen idGen;

    /**
     * Passed unchanged, with the service name below, on every batch this class sends.
     */
    private static final String TOPIC = "learning-analyze-discuss";
    private static final String HDTL_DATA_COLLECT_SERVICE_NAME = "hdtl-data-collect";

    /**
     * 批量生产并发送 互动情况（用户被 订阅的话题） 到kakfa
     * @param dtos 发布成绩
     */
    public void produceAndSendInteractionFormReleasedDiscuss(List<ReleasedInfoDto> dtos) {
        if (Util.isEmpty(dtos)) {
            return;
        }

        // Each released record is converted and sent on its own, so a list of three records gives
        // up to three batch sends rather than one.
        for (ReleasedInfoDto dto : dtos) {
            List<DiscussData> datas = hdtlAnalyzeBizService.getInteractionData(dto);
            this.sendDiscussDataMessage(datas);
        }

    }

    /**
     * 批量生产并发送 互动情况（用户回复 订阅的话题）
     * @param dtos 回复
     */
    public void produceAndSendInteractionFormReply(List<SecondInteractionDto> dtos) {
        if (Util.isEmpty(dtos)) {
            return;
        }
        List<DiscussData> datas = hdtlAnalyzeBizService.getInteractionDataFromSecondLevel(dtos);
        this.sendDiscussDataMessage(datas);
    }

    /**
     * 批量生产并发送 互动情况（用户作品评论）
     * @param dtos 作品评论
     */
    public void produceAndSendInteractionFormOpus(List<SecondInteractionDto> dtos) {
        // Opus comments share the reply conversion, getInteractionDataFromSecondLevel, including
        // its early return on an empty list.
        this.produceAndSendInteractionFormReply(dtos);
    }

    /**
     * 批量生产并发送 互动情况（作业，投票，观点的用户提交） 部分的数据
     * @param dtos 作业，投票，观点的用户提交
     */
    public void produceAndSendInteractionFormPartModel(List<DiscussData> dtos) {
        // The incoming records are already DiscussData; only the list returned by
        // supplementInteractionData is sent, not the original argument.
        dtos = hdtlAnalyzeBizService.supplementInteractionData(dtos);
        this.sendDiscussDataMessage(dtos);
    }

    /**
     * 批量生产并发送 互动情况（投票,作业,观点结论） 到kafka
     * @param dtos 投票,作业,观点结论
     */
    public void produceAndSendInteractionFormConclusion(List<ConclusionDto> dtos) {
       // Unlike the reply path there is no empty check on the argument; HdtlPortalService only
       // calls this with a page list it has already found non-empty.
       for(ConclusionDto dto : dtos) {
           List<DiscussData> discussDatas = hdtlAnalyzeBizService.queryInteractionFromFormConclusion(dto);
           this.sendDiscussDataMessage(discussDatas);
       }
    }

    /**
     * 批量生产并发送 互动情况（教材评论） 到kafka
     * @param dtos 教材评论
     */
    public void produceAndSendInteractionFormComment(List<? extends CommentDto> dtos) {
        List<DiscussData> discussDatas = hdtlAnalyzeBizService.getInteractionDataFromCommentDto(dtos);
        this.sendDiscussDataMessage(discussDatas);
    }

    /**
     * 批量生产并发送 互动情况（教材评分）到kafka
     * @param dtos 教材评分
     */
    public void produceAndSendInteractionFormAppraise(List<AppraiseDto> dtos) {
        // This compiles against the comment method's List<? extends CommentDto>, so AppraiseDto is
        // a CommentDto subtype and gets the same conversion; FlowerDto below works the same way.
        this.produceAndSendInteractionFormComment(dtos);
    }
    /**
     *批量生产并发送 互动情况（教材鲜花）
     * @param dtos 教材鲜花
     */
    public void produceAndSendInteractionFormFlower(List<FlowerDto> dtos) {
        this.produceAndSendInteractionFormComment(dtos);
    }

    /**
     * 批量发送 discuss data to kafka
     */
    private void sendDiscussDataMessage(List list) {
        // An empty or null conversion result sends nothing, so the public methods need not check
        // what the biz service returned.
        if (!Util.isEmpty(list)) {
            super.sendMessageBatch(messageSender, idGen, HDTL_DATA_COLLECT_SERVICE_NAME, TOPIC, list);
        }
    }


}
