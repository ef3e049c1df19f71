/*
 * Schedules daily collection of discussion interaction data and hands all the work to
 * HdtlPortalService. There are three entry points, each timed by its own hdtl.task cron property.
 * One covers released discussions, one covers replies, opus edits, viewpoints, vote results and
 * conclusions, and one covers comments, appraisals and flowers. The two multi-type methods walk a
 * fixed array of InteractiveTypeEnum constants and choose each collector by the constant's intKey.
 */
package net.weltato.hdtl.task;

import java.util.Arrays;

import net.weltato.hdtl.service.HdtlPortalService;
import net.weltato.learing.analyze.enums.InteractiveTypeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class WeeHourHdtlTask {
    private static final Logger log = LoggerFactory.getLogger(WeeHourHdtlTask.class);

    @Autowired
    HdtlPortalService hdtlPortalService;

    /**
     * 收集评论、表扬、送花
     */
    @Scheduled(cron = "${hdtl.task.third-level-cron}")
    public void collectThirdLevelData(){
        // Array order sets the order of the calls below; each collector runs synchronously, so an
        // exception from one stops the rest of this trigger.
        InteractiveTypeEnum[] interactiveTypeEnums = {
                InteractiveTypeEnum.COMMENT,
                InteractiveTypeEnum.APPRAISE,
                InteractiveTypeEnum.FLOWER};
        Arrays.stream(interactiveTypeEnums).forEach(interactiveTypeEnum -> {
            // Dispatch is by intKey value, so a constant whose key matches no case falls to
            // default, and nothing is collected for it.
            switch (interactiveTypeEnum.intKey()){
                case 101:hdtlPortalService.collectYesterdayComment();break;
                case 102:hdtlPortalService.collectYesterdayAppraise();break;
                case 103:hdtlPortalService.collectYesterdayFlower();break;
                default:break;
            }
        });
    }

    /**
     * 收集回帖、表态、修改作品、讨论结论、投票结果等，根据类型切入收集
     */
    @Scheduled(cron = "${hdtl.task.second-level-cron}")
    public void collectSecondLevelData(){
        InteractiveTypeEnum[] interactiveTypeEnums = {
                InteractiveTypeEnum.REPLY,
                InteractiveTypeEnum.OPUS,
                InteractiveTypeEnum.VOTERESULT,
                InteractiveTypeEnum.VIEWPOINT,
                InteractiveTypeEnum.CONCLUSION};
        // As above, the array order decides which collector runs first, not the order of the cases
        // in the switch.
        Arrays.stream(interactiveTypeEnums).forEach(interactiveTypeEnum -> {
            switch (interactiveTypeEnum.intKey()){
                case 11:collectYesterdayReplyData();break;
                case 12:collectYesterdayOpusData();break;
                case 13:collectYesterdayViewPointData();break;
                case 14:collectYesterdayVoteResultData();break;
                case 15:collectYesterdayConclusionData();break;
                default:break;
            }
        });


    }

    /**
     * 收集昨日讨论结论
     */
    private void collectYesterdayConclusionData() {
        // Each private collectYesterday method forwards to the portal service method of the same
        // name.
        hdtlPortalService.collectYesterdayConclusionData();
    }

    /**
     * 收集昨日讨论投票结果数据
     */
    private void collectYesterdayVoteResultData() {
        hdtlPortalService.collectYesterdayVoteResultData();
    }

    /**
     * 收集昨日讨论表态汇总数据
     */
    private void collectYesterdayViewPointData() {
        hdtlPortalService.collectYesterdayViewPointData();
    }

    /**
     * 收集昨日修改作品数据
     */
    private void collectYesterdayOpusData() {
        hdtlPortalService.collectYesterdayOpusData();
    }

    /**
     * 收集昨日回帖数据
     */
    private void collectYesterdayReplyData() {
        hdtlPortalService.collectYesterdayReplyData();
    }

    /**
     * 收集讨论发布数据
     */
    @Scheduled(cron = "${hdtl.task.released-cron}")
    public void collectReleasedDisscussData(){
        // Its timing comes only from hdtl.task.released-cron; nothing here orders it before or
        // after the other two tasks.
        hdtlPortalService.collectYesterdayReleasedDisscussData();
    }
}
