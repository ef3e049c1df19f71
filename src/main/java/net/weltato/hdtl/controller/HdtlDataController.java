/*
 * Starts a collection run of interactive discussion data over a date range from a web request.
 * collect fills in default range bounds, then collectHdtlData runs three levels in order: released
 * discussions first, then second-level records, then third-level records, each level dispatched to
 * a matching HdtlPortalService method. The order matters because each level is gathered after the
 * level it depends on has been collected.
 */
package net.weltato.hdtl.controller;

import com.we.core.common.util.DateTimeUtil;
import com.we.core.common.util.Util;

import java.util.Arrays;

import net.weltato.hdtl.service.HdtlPortalService;
import net.weltato.learing.analyze.enums.InteractiveTypeEnum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("hdtlData")
public class HdtlDataController {
    
    @Autowired
    HdtlPortalService hdtlPortalService;

    @RequestMapping("collect")
    @ResponseBody
    public Object collect(String beginTime,String endTime){
        // A missing or empty beginTime falls back to a fixed start date, so an empty request
        // covers all data from that date on.
        if(Util.isEmpty(beginTime)){
            beginTime = "2018-01-01";
        }
        // A missing endTime becomes the current date as formatted by DateTimeUtil; for example, a
        // call with no parameters spans the fixed start date through today.
        if(Util.isEmpty(endTime)){
            endTime = DateTimeUtil.format(DateTimeUtil.nowDate());
        }
        collectHdtlData(beginTime,endTime);
        // The reply text is built after collectHdtlData has been called, and it echoes the range
        // actually used, defaults included.
        return "开始采集数据，起始时间：".concat(beginTime).concat(",结束时间：").concat(endTime);
    }

    /**
     * 采集互动讨论学习数据
     */
    @SuppressWarnings("Duplicates")
    private void collectHdtlData(String beginTime,String endTime) {
        hdtlPortalService.collectReleasedDisscussData(beginTime,endTime);
        collectSecondLevelData(beginTime,endTime);
        collectThirdLevelData(beginTime,endTime);
    }

    /**
     * 收集互动讨论第三级数据（评论、赞、送花）：在第二级数据（回复、作业、投票结果、观点、结论）采集完之后采集
     */
    public void collectThirdLevelData(String beginTime,String endTime) {
        InteractiveTypeEnum[] thirdLevel = {InteractiveTypeEnum.COMMENT, InteractiveTypeEnum.APPRAISE,
                InteractiveTypeEnum.FLOWER};

        Arrays.stream(thirdLevel)
                .forEach(interactiveTypeEnum -> {
                    // Each enum's intKey selects the service call below, and the calls run in
                    // array order; a key that matches no case falls to default, and nothing is
                    // collected for it.
                    switch (interactiveTypeEnum.intKey()) {
                        case 101:
                            hdtlPortalService.collectComment(beginTime,endTime);
                            break;
                        case 102:
                            hdtlPortalService.collectAppraise(beginTime,endTime);
                            break;
                        case 103:
                            hdtlPortalService.collectFlower(beginTime,endTime);
                            break;
                        default:
                            break;
                    }
                });

    }

    /**
     * 收集互动讨论第二级数据（回复、作业、投票结果、观点、结论）：在第一级数据（发布任务）采集完之后采集
     */
    public void collectSecondLevelData(String beginTime,String endTime) {
        InteractiveTypeEnum[] secondLevel = {InteractiveTypeEnum.REPLY, InteractiveTypeEnum.OPUS,
                InteractiveTypeEnum.VOTERESULT, InteractiveTypeEnum.VIEWPOINT,
                InteractiveTypeEnum.CONCLUSION};
        // This is the same dispatch as the third level: one service call per listed type, in array
        // order, keyed by intKey.
        Arrays.stream(secondLevel)
                .forEach(interactiveTypeEnum -> {
                    switch (interactiveTypeEnum.intKey()) {
                        case 11:
                            hdtlPortalService.collectReplyData(beginTime,endTime);
                            break;
                        case 12:
                            hdtlPortalService.collectOpusData(beginTime,endTime);
                            break;
                        case 13:
                            hdtlPortalService.collectViewPointData(beginTime,endTime);
                            break;
                        case 14:
                            hdtlPortalService.collectVoteResultData(beginTime,endTime);
                            break;
                        case 15:
                            hdtlPortalService.collectConclusionData(beginTime,endTime);
                            break;
                        default:
                            break;
                    }
                });

    }
}
